package com.dallatia.camviewplus.tv.model.data;

import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;

/** Deletes one file from disk and from the repository, then posts a FileDeleteEvent. */
public final class FileManagerRepository$4 implements Consumer<FileItemData> {
    final FileManagerRepository repository;
    final FileItemData file;

    public FileManagerRepository$4(FileManagerRepository repository, FileItemData file) {
        this.repository = repository;
        this.file = file;
    }

    @Override
    public void accept(FileItemData item) {
        new File(file.filePath.get()).delete();
        repository.fileList.remove(file);
        EventBus.getDefault().post(new FileDeleteEvent());
    }
}
