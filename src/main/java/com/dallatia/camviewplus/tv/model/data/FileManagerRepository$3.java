package com.dallatia.camviewplus.tv.model.data;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

/** Turns one folder listing into its files. */
public final class FileManagerRepository$3 implements Function<File[], ObservableSource<FileItemData>> {
    public FileManagerRepository$3(FileManagerRepository repository) {
    }

    @Override
    public ObservableSource<FileItemData> apply(File[] files) {
        return Observable.fromArray(files).map(file -> new FileItemData(file.getPath()));
    }
}
