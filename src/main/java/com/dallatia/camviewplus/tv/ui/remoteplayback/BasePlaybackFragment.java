package com.dallatia.camviewplus.tv.ui.remoteplayback;

import com.dallatia.camviewplus.uisdk.base.BaseFragment;

public class BasePlaybackFragment extends BaseFragment {
    @Override
    public void onShowFragment() {
        super.onShowFragment();
    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
    }

    /**
     * Declared final, so every subclass reports this same tag.
     */
    @Override
    public final String getFragmentTag() {
        return "BasePlaybackFragment";
    }
}
