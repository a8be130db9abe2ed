/*
 * Holds the snapshot screen's bound state: the context, the file shown and an observable
 * displayMode starting at 0, which SnapshotDisplayFragment watches to reload the image.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;

import androidx.databinding.ObservableInt;

import com.dallatia.camviewplus.tv.model.data.FileItemData;

public final class SnapshotDisplayModel {
    public ObservableInt displayMode = new ObservableInt(0);
    public Context context;
    public FileItemData fileItem;

    public SnapshotDisplayModel(Context context, FileItemData fileItem) {
        this.context = context;
        this.fileItem = fileItem;
    }


}
