/*
 * Base for the playback screens. It keeps BaseFragment's visibility callbacks and gives every
 * subclass one fixed tag.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import com.dallatia.camviewplus.uisdk.base.BaseFragment;

public class BasePlaybackFragment extends BaseFragment {
    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * Declared final, so every subclass reports this same tag.
     */
    @Override
    public final String getFragmentTag() {
        return "BasePlaybackFragment";
    }
}
