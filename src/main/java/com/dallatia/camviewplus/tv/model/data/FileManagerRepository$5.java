package com.dallatia.camviewplus.tv.model.data;

import java.io.File;
import java.util.List;

/** Deletes the files of a list (FileItemData) from disk; the caller has taken them off the lists. */
public final class FileManagerRepository$5 implements Runnable {
    final List files;

    public FileManagerRepository$5(FileManagerRepository repository, List files) {
        this.files = files;
    }

    @Override
    public void run() {
        for (Object file : files) {
            new File(((FileItemData) file).filePath.get()).delete();
        }
    }
}
