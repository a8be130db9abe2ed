package com.dallatia.camviewplus.tv.ui.files;

import android.view.View;

import b.a.d_2;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository$4;

public final class FileDeleteClickListener implements View.OnClickListener {
    final SnapshotDisplayModel model;

    public FileDeleteClickListener(SnapshotDisplayModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // fileItem is read when the button is clicked, so the model's current item is the one
        // deleted.
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        FileItemData fileItem = model.fileItem;
        // SnapshotDisplayFragment closes itself when it receives a FileDeleteEvent.
        d_2.a(fileItem).b(b.a.i.a_2.b()).a(new FileManagerRepository$4(repository, fileItem));
    }
}
