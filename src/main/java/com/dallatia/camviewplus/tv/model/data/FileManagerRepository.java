package com.dallatia.camviewplus.tv.model.data;

import com.dallatia.camviewplus.tv.util.AppConstants;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/** The local snapshots and recordings (MainActivity loads them from the two folders). */
public final class FileManagerRepository {
    public static final FileManagerRepository INSTANCE = new FileManagerRepository();
    public static final File snapshotDir = new File(AppConstants.snapshotDir);
    public static final File recordDir = new File(AppConstants.recordDir);
    /** Files named as AppConstants.getFilePath names them. */
    public static final FileFilter fileFilter = file -> file.isFile() && file.getName().contains("%^%");
    public final List<FileItemData> fileList = new ArrayList<>();

    private FileManagerRepository() {
    }

    /** A copy of the list, newest first. */
    public List<FileItemData> getFiles() {
        List<FileItemData> files = new ArrayList<>(fileList);
        files.sort((a, b) -> b.getTimeString().compareTo(a.getTimeString()));
        return files;
    }

    public void addFile(FileItemData file) {
        fileList.add(file);
    }
}
