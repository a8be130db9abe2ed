/*
 * Leanback list row presenter with the default select effect and shadow off, and the select effect
 * turned off again as each row view holder is set up.
 */
package com.dallatia.camviewplus.tv.ui.files;

import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ListRowPresenter;

public final class FileListRowPresenter extends ListRowPresenter {
    @Override
    public final boolean isUsingDefaultListSelectEffect() {
        return false;
    }

    @Override
    public final boolean isUsingDefaultShadow() {
        return false;
    }

    @Override
    public final void initializeRowViewHolder(RowPresenter.ViewHolder viewHolder) {
        super.initializeRowViewHolder(viewHolder);
        this.setSelectEffectEnabled(false);
    }
}
