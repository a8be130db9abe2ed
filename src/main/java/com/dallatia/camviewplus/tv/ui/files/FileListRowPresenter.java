package com.dallatia.camviewplus.tv.ui.files;

import androidx.leanback.widget.ah;
import androidx.leanback.widget.t;

public final class FileListRowPresenter extends t {
    @Override
    public final boolean b() {
        return false;
    }

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    public final void a(ah.b_2 viewHolder) {
        super.a(viewHolder);
        // Reset after the base call so the value the base call set does not remain.
        this.b = false;
    }
}
