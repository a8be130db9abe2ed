/*
 * On click, takes the selected items out of the view model's bound list and tells its observers.
 * It then drops the same items from the shared repository list and queues a ListDeleter on
 * TaskRunner with that list.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.view.View;

import com.dallatia.camviewplus.common.task.TaskRunner;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.util.List;

public final class FileDeleteClickListener implements View.OnClickListener {
    final FileListViewModel viewModel;
    final List selected;

    public FileDeleteClickListener(FileListViewModel viewModel, List selected) {
        this.viewModel = viewModel;
        this.selected = selected;
    }

    @Override
    public final void onClick(View v) {
        viewModel.fileItems.get().removeAll(selected);
        viewModel.fileItems.notifyChange();

        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        repository.fileList.removeAll(selected);
        TaskRunner.execute(new FileManagerRepository.ListDeleter(repository, selected));
    }
}
