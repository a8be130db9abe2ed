/*
 * Two callbacks, each given the hosting FragmentActivity, so the page can act on the activity when
 * those remote keys arrive.
 */
package com.dallatia.camviewplus.uisdk.fragment;

import androidx.fragment.app.FragmentActivity;

/**
 * Remote keys the activity passes to the current page: the menu key (a long press of OK) and
 * DPAD left.
 */
public interface RemoteKeyHandler {
    void onMenuKeyClicked(FragmentActivity activity);

    void onMenuLeftFocused(FragmentActivity activity);
}
