/*
 * Deletes the file item that a SnapshotDisplayModel holds when a button is clicked. The item is
 * wrapped in a one-item Observable, and a FileManagerRepository.FileDeleter subscribes to it, so
 * the delete runs on RxJava's io scheduler and onClick returns at once.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

public final class SnapshotDeleteClickListener implements View.OnClickListener {
    /**
     * Holds the model itself rather than its item, so each click reads whatever item the model
     * holds at that moment.
     */
    final SnapshotDisplayModel model;

    public SnapshotDeleteClickListener(SnapshotDisplayModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // fileItem is read when the button is clicked, so the model's current item is the one
        // deleted.
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        FileItemData fileItem = model.fileItem;
        // SnapshotDisplayFragment closes itself when it receives a FileDeleteEvent.
        Observable.just(fileItem).subscribeOn(Schedulers.io()).subscribe(new FileManagerRepository.FileDeleter(repository, fileItem));
    }
}
