/*
 * Leanback row header carrying a selected flag that SelectableHeaderPresenter uses when binding
 * its checkbox.
 */
package com.dallatia.camviewplus.tv.ui.files;

import androidx.leanback.widget.HeaderItem;

public final class SelectableHeaderItem extends HeaderItem {

    boolean selected = false;

    public SelectableHeaderItem(String title) {
        super(title);
    }
}
