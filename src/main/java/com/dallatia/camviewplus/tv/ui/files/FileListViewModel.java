/*
 * Holds the file list for the files screen and turns checked items into a share intent. loadFiles
 * fills fileItems from the repository. selectAll only posts a FileSelectAllEvent on the default
 * EventBus. shareSelected copies each checked item into the share directory under a name built
 * from its fields, then opens a chooser for a SEND or SEND_MULTIPLE intent whose stream URIs come
 * from FileUriHelper.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.event.FileSelectAllEvent;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.tv.util.FileUriHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs the file list screen. Each item carries its own checked flag, which the share reads.
 */
public final class FileListViewModel extends BaseObservable {
    public Context context;

    public final ObservableField<List<FileItemData>> fileItems = new ObservableField<>();

    public FileListViewModel(Context context) {
        this.context = context;
    }

    public final void loadFiles() {
        fileItems.set(FileManagerRepository.INSTANCE.getFiles());
    }

    /**
     * Static, so no instance state changes here; the checked flags change only through whatever
     * handles the posted event.
     */
    public static void selectAll(boolean selected) {
        FileSelectAllEvent event = new FileSelectAllEvent();
        event.selected = selected;
        EventBus.getDefault().post(event);
    }

    public final void shareSelected() {
        // Stops with a toast before any directory is made or any copy is attempted.
        if (PathUtils.getExternalStoragePath() == null) {
            ToastUtils.showShort(R.string.FILE_SDCARD_ERROR);
            return;
        }
        List<String> files = new ArrayList<>();
        String sharePath = AppConstants.SHARE_PATH;
        FileUtils.createOrExistsDir(sharePath);
        boolean videoSelected = false;
        // fileItems must hold a list, normally set by loadFiles, or get() returns null and the
        // loop fails.
        for (int j = 0; j < fileItems.get().size(); j++) {
            FileItemData itemData = fileItems.get().get(j);
            if (itemData.checked.get()) {
                if (!videoSelected && itemData.isVideo()) {
                    videoSelected = true;
                }
                // The name is share path + time + '_' + channel + '_' + sequence + '.' +
                // extension. Two items that agree on all four parts map to the same destination,
                // and files then lists that name twice.
                StringBuilder fileNameBuilder = new StringBuilder(sharePath).append(itemData.getTimeString())
                    .append('_').append(itemData.getChannelString())
                    .append('_').append(itemData.sequence.get())
                    .append('.').append(itemData.extension.get());
                String destFileName = fileNameBuilder.toString();
                FileUtils.copy(itemData.filePath.get(), destFileName);
                files.add(destFileName);
            }
        }

        // A name is added for each checked item whether or not its copy worked, so this branch is
        // reached only when nothing is checked.
        if (files.size() == 0) {
            ToastUtils.showShort(R.string.FILE_NOTICE_CONTENT);
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (videoSelected) {
            intent.setType("video/*");
        } else {
            intent.setType("image/*");
        }
        // One file goes out as SEND with a single stream URI, and more than one as SEND_MULTIPLE
        // with a URI list. The size is never zero here because of the check above.
        if (files.size() == 1) {
            File file = new File(files.get(0));
            Uri uri = FileUriHelper.getUriForFile(context, file);
            intent.setAction("android.intent.action.SEND");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else if (files.size() > 1) {
            ArrayList<Uri> imageUris = new ArrayList<>();
            for (String file : files) {
                File mFile = new File(file);
                Uri uri = FileUriHelper.getUriForFile(context, mFile);
                imageUris.add(uri);
            }
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.FILE_SHARE)));
    }
}
