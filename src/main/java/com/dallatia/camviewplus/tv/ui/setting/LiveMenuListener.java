/*
 * A single callback, held by LiveMenuManager, through which the live page's menu is toggled.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import androidx.fragment.app.FragmentActivity;

/** The live page, which opens or closes its menu. */
public interface LiveMenuListener {
    void showMenu(FragmentActivity activity);
}
