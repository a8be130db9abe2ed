package com.dallatia.camviewplus.tv.ui.files;

import androidx.leanback.widget.k;

public final class SelectableHeaderItem extends k {

    /**
     * Check state shown by the header checkbox; starts unchecked.
     */
    boolean selected = false;

    public SelectableHeaderItem(String title) {
        super(title, (byte) 0);
    }
}
