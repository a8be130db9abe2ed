/*
 * Contract for a page that can intercept the back key; the hosting activity is passed in.
 */
package com.dallatia.camviewplus.uisdk.fragment;

import androidx.fragment.app.FragmentActivity;

/**
 * Gets the back key first; returns true when it consumed it.
 */
public interface BackPressHandler {
    boolean onBackPressed(FragmentActivity activity);
}
