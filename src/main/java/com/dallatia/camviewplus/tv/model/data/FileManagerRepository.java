/*
 * Holds the in-memory list of local snapshot and recording files, plus RxJava pieces that fill it
 * from folder listings and remove files from disk. FolderLister maps a File[] into FileItemData
 * items, and FileAdder appends each one to fileList; getFiles hands out a sorted copy. FileDeleter
 * removes one file from disk and from the list and posts a FileDeleteEvent. ListDeleter only
 * deletes files from disk.
 */
package com.dallatia.camviewplus.tv.model.data;

import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;
import com.dallatia.camviewplus.tv.util.AppConstants;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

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
        // Sorting a copy leaves fileList in load order and lets callers change the result freely.
        List<FileItemData> files = new ArrayList<>(fileList);
        // The time field is fixed-width yyyyMMddHHmmss, so comparing the strings in reverse puts
        // the newest first. Files from the same second keep their list order, since List.sort is
        // stable.
        files.sort((a, b) -> b.getTimeString().compareTo(a.getTimeString()));
        return files;
    }

    public void addFile(FileItemData file) {
        fileList.add(file);
    }

    /** Adds each loaded file to the repository. */
    public static final class FileAdder implements Consumer<FileItemData> {
        final FileManagerRepository repository;

        public FileAdder(FileManagerRepository repository) {
            this.repository = repository;
        }

        @Override
        public void accept(FileItemData file) {
            repository.addFile(file);
        }
    }

    /** Turns one folder listing into its files. */
    public static final class FolderLister implements Function<File[], ObservableSource<FileItemData>> {
        public FolderLister(FileManagerRepository repository) {
        }

        @Override
        public ObservableSource<FileItemData> apply(File[] files) {
            // Each File becomes one FileItemData built from its path, so a name that fails to
            // parse ends the stream with that error.
            return Observable.fromArray(files).map(file -> new FileItemData(file.getPath()));
        }
    }

    /** Deletes one file from disk and from the repository, then posts a FileDeleteEvent. */
    public static final class FileDeleter implements Consumer<FileItemData> {
        final FileManagerRepository repository;
        final FileItemData file;

        public FileDeleter(FileManagerRepository repository, FileItemData file) {
            this.repository = repository;
            this.file = file;
        }

        @Override
        public void accept(FileItemData item) {
            // The delete's boolean result is not checked, so the entry leaves the list and the
            // event is posted either way.
            new File(file.filePath.get()).delete();
            repository.fileList.remove(file);
            EventBus.getDefault().post(new FileDeleteEvent());
        }
    }

    /** Deletes the files of a list (FileItemData) from disk; the caller has taken them off the lists. */
    public static final class ListDeleter implements Runnable {
        final List files;

        public ListDeleter(FileManagerRepository repository, List files) {
            this.files = files;
        }

        @Override
        public void run() {
            // Each element is cast to FileItemData, so a list holding anything else throws
            // ClassCastException.
            for (Object file : files) {
                new File(((FileItemData) file).filePath.get()).delete();
            }
        }
    }
}
