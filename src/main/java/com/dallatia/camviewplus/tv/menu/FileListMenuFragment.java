/*
 * Builds the four-entry file-list menu and turns each click into an action chosen by the entry's
 * menuId. Edit mode goes out as a FileManagerEvent on the default EventBus, and select all goes to
 * FileListViewModel. Delete and share work on the viewModel field. The edit and select entries
 * flip their own checked flag first and then send the new value, so the mark and the action stay
 * in step.
 */
package com.dallatia.camviewplus.tv.menu;

import android.view.View;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.event.FileManagerEvent;
import com.dallatia.camviewplus.tv.ui.files.FileDeleteClickListener;
import com.dallatia.camviewplus.tv.ui.files.FileListViewModel;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Menu of the file list: edit mode on/off, select all/none, delete and share the checked files.
 * The edit and select entries show their state as checked.
 */
public final class FileListMenuFragment extends BaseMenuFragment {
    /** The list's view model, set by FileManagerFragment before the menu is shown. */
    public FileListViewModel viewModel;

    @Override
    public List<MenuItem> getMenuItems() {
        // The second argument is the menuId that onClick switches on, so the numbers here and the
        // cases there must match.
        return Arrays.asList(item(R.string.FILE_MENU_EDIT, 0), item(R.string.FILE_MENU_SELECT_ALL, 1),
                item(R.string.FILE_MENU_DELETE, 2), item(R.string.FILE_SHARE, 3));
    }

    private MenuItem item(int titleId, int menuId) {
        MenuItem item = new MenuItem(getString(titleId));
        item.menuId = menuId;
        return item;
    }

    @Override
    public void onClick(View view, MenuItem item) {
        switch (item.menuId) {
            case 0:
                item.checked.set(!item.checked.get());
                FileManagerEvent event = new FileManagerEvent();
                event.editMode = item.checked.get();
                EventBus.getDefault().post(event);
                break;
            case 1:
                item.checked.set(!item.checked.get());
                FileListViewModel.selectAll(item.checked.get());
                break;
            case 2:
                // Collects the files that are checked at the moment of the click; an empty list is
                // still handed on to the listener.
                List<FileItemData> checkedFiles = new ArrayList<>();
                // viewModel is read only by delete and share, so it must be set before either of
                // them is clicked.
                for (FileItemData file : viewModel.fileItems.get()) {
                    if (file.checked.get()) {
                        checkedFiles.add(file);
                    }
                }
                new FileDeleteClickListener(viewModel, checkedFiles).onClick(view);
                break;
            case 3:
                viewModel.shareSelected();
                break;
        }
    }
}
