package com.dallatia.camviewplus.tv.model.data;

import io.reactivex.functions.Consumer;

/** Adds each loaded file to the repository. */
public final class FileManagerRepository$2 implements Consumer<FileItemData> {
    final FileManagerRepository repository;

    public FileManagerRepository$2(FileManagerRepository repository) {
        this.repository = repository;
    }

    @Override
    public void accept(FileItemData file) {
        repository.addFile(file);
    }
}
