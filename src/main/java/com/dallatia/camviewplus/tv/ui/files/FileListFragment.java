/*
 * Shows files grouped by date in a leanback row list, with search, select-all and edit mode. The
 * view model's fileItems list is the source: its changes, a search action, and the select-all and
 * manager events all run groupFiles and then refreshRows. Those two turn the filtered files into
 * one ListRow per date with a checkable header. Presenters call back into onItemChecked and
 * onItemSelected to keep header and item checks in step, and onItemClicked opens a file.
 * onLazyInit must run first; it creates the view model, the adapter and the EventBus registration
 * that the other methods use.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.FragmentFileListBinding;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;
import com.dallatia.camviewplus.tv.model.event.FileManagerEvent;
import com.dallatia.camviewplus.tv.model.event.FileSelectAllEvent;
import com.dallatia.camviewplus.uisdk.fragment.BackPressHandler;
import com.dallatia.camviewplus.uisdk.fragment.FragmentTagProvider;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;
import com.dallatia.camviewplus.uisdk.widget.CustomCheckBox;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FileListFragment extends FileBaseFragment implements SelectableHeaderPresenter.OnHeaderCheckedListener, FileItemPresenter.FileItemListener, BackPressHandler, FragmentTagProvider {
    // Groups sorted in descending order
    private TreeMap<String, List<FileItemData>> filesByGroup = new TreeMap<>(new Comparator<String>() {
        @Override
        public final int compare(String left, String right) {
            // The comparison is reversed, so key "b" sorts before "a" and the rows come out in
            // reverse string order.
            return right.compareTo(left);
        }
    });
    private FragmentFileListBinding binding;
    /**
     * Passed to each new presenter in refreshRows, so a change only shows after the rows are
     * rebuilt; only onEvent(FileManagerEvent) sets it.
     */
    boolean editMode = false;
    FileListViewModel viewModel;
    /**
     * setPresenter stores the listener here rather than in the inherited presenter field, and
     * onItemClicked reads this one.
     */
    protected FileOpenListener fileOpenListener;
    /**
     * Null until onLazyInit; refreshRows does nothing before then.
     */
    private ArrayObjectAdapter rowsAdapter;

    @Override
    public final void setPresenter(FileOpenListener fileOpenListener) {
        this.fileOpenListener = fileOpenListener;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_file_list, viewGroup, false);
        return this.binding.getRoot();
    }

    @Override
    public final void onLazyInit() {
        super.onLazyInit();
        Logger.debug("FileListFragment", "FileListFragment onLazyInit");
        FragmentActivity activity = getActivity();
        // viewModel is null until the first visibility. onHiddenChanged and onVisible
        // check for that before reloading.
        this.viewModel = new FileListViewModel(activity);
        this.binding.setViewModel(this.viewModel);
        // This callback is how loaded files reach the screen: each change to fileItems regroups
        // and rebuilds every row.
        this.viewModel.fileItems.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public final void onPropertyChanged(Observable sender, int propertyId) {
                FileListFragment.this.groupFiles(FileListFragment.this.viewModel.fileItems.get());
                FileListFragment.this.refreshRows();
            }
        });
        // Runs before rowsAdapter exists; if the callback fires at once, groupFiles still fills
        // the groups and the refreshRows call below shows them.
        this.viewModel.loadFiles();
        this.rowsAdapter = new ArrayObjectAdapter();
        refreshRows();
        // ItemBridgeAdapter feeds the rows and their presenters into the RecyclerView.
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(this.rowsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        this.binding.fileListRecycleView.setLayoutManager(linearLayoutManager);
        this.binding.fileListRecycleView.setAdapter(bridgeAdapter);
        this.binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false keeps the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.toggleSoftInput();
                    FileListFragment.this.groupFiles(FileListFragment.this.viewModel.fileItems.get());
                    FileListFragment.this.refreshRows();
                }
                return false;
            }
        });
        this.binding.etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                Logger.debug("FileListFragment", "onFocusChange etSearch hasFocus: " + hasFocus);
            }
        });
        this.binding.fileListRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                Logger.debug("FileListFragment", "onFocusChange fileListRecycleView hasFocus: " + hasFocus);
            }
        });
        registerEventBus();
        // The tip shows while the preference is true, which is the default; only confirm sets it
        // false, so after cancel the tip returns on the next lazy init.
        if (SharedPrefs.getBoolean(getContext(), "firstEnterFile", true)) {
            String tip = getString(R.string.USER_OPERATOR_TIP1);
            DialogUtils.showDialog(getContext(), getString(R.string.AUTHORITY_NOTICE_TITLE), tip, getString(R.string.IDS_CONFIRM), new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SharedPrefs.putBoolean(getContext(), "firstEnterFile", false);
                }
            }, getString(R.string.IDS_CANCEL), new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                }
            });
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when shown again, but only after onLazyInit has created the view model.
        if (!hidden && this.viewModel != null) {
            this.viewModel.loadFiles();
        }
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        if (this.viewModel != null) {
            this.viewModel.loadFiles();
        }
    }

    @Override
    public final void onInvisible() {
        super.onInvisible();
    }

    @Override
    public final boolean onBackPressed(FragmentActivity fragmentActivity) {
        // The order matters: a non-empty search is cleared first, then outside edit mode the key
        // is left to the activity, and in edit mode a FileManagerEvent is posted and the key
        // consumed.
        if (!TextUtils.isEmpty(this.binding.etSearch.getText().toString())) {
            this.binding.etSearch.setText("");
            groupFiles(this.viewModel.fileItems.get());
            refreshRows();
            return true;
        } else if (!this.editMode) {
            return false;
        } else {
            EventBus.getDefault().post(new FileManagerEvent());
            return true;
        }
    }

    public final void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onLazyInit.
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FileSelectAllEvent fileSelectAllEvent) {
        // Every item in the list is set, including items the current search hides, and then the
        // rows are rebuilt.
        boolean selected = fileSelectAllEvent.selected;
        List<FileItemData> list = this.viewModel.fileItems.get();
        if (list != null) {
            for (FileItemData item : list) {
                item.setChecked(selected);
            }
            groupFiles(list);
            refreshRows();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FileManagerEvent fileManagerEvent) {
        // Entering or leaving edit mode clears every check; the edit bar is only updated when the
        // list is non-null.
        this.editMode = fileManagerEvent.editMode;
        List<FileItemData> list = this.viewModel.fileItems.get();
        if (list != null) {
            for (FileItemData item : list) {
                item.setChecked(false);
            }
            groupFiles(list);
            refreshRows();
            this.binding.editBar.setVisibility(!this.editMode ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FileDeleteEvent fileDeleteEvent) {
        // The view updates through the fileItems callback once the reload changes the list.
        this.viewModel.loadFiles();
    }

    /**
     * Rebuilds the groups from scratch on each call. Files keep their list order within a group. A
     * null list leaves the previous groups in place.
     * Only files whose shown title (as FileItemPresenter writes it) contains the search text are
     * grouped.
     */
    private void groupFiles(List<FileItemData> list) {
        if (list != null) {
            this.filesByGroup.clear();
            for (FileItemData fileItemData : list) {
                String title = fileItemData.displayName.get() + " "
                        + fileItemData.getStartTimeText() + "-" + fileItemData.getEndTimeText();
                // An empty search text matches every file; with display name "cam1" and times "A"
                // and "B" the title is "cam1 A-B", so searching "1 A" keeps it.
                if (!title.contains(this.binding.etSearch.getText())) continue;
                // Files with the same date string share one group and so one row; a group is only
                // created when it gets its first file, so none is empty.
                List<FileItemData> group = this.filesByGroup.get(fileItemData.date.get());
                if (group == null) {
                    List<FileItemData> newGroup = new ArrayList<>();
                    newGroup.add(fileItemData);
                    this.filesByGroup.put(fileItemData.date.get(), newGroup);
                } else {
                    group.add(fileItemData);
                }
            }
        }
    }

    /**
     * Rebuilds the whole adapter with new presenters on each call, using the current editMode and
     * groups.
     */
    final void refreshRows() {
        if (this.rowsAdapter != null) {
            this.rowsAdapter.clear();
            RowPresenter rowPresenter = new FileListRowPresenter();
            rowPresenter.setHeaderPresenter(new SelectableHeaderPresenter(this.editMode, this));
            this.rowsAdapter.setPresenterSelector(new SinglePresenterSelector(rowPresenter));
            for (String date : this.filesByGroup.keySet()) {
                SelectableHeaderItem selectableHeaderItem = new SelectableHeaderItem(date);
                List<FileItemData> list = this.filesByGroup.get(date);
                if (list != null) {
                    ArrayObjectAdapter itemAdapter = new ArrayObjectAdapter(new FileItemPresenter(getActivity(), this.editMode, this));
                    boolean allChecked = true;
                    for (FileItemData fileItemData : list) {
                        itemAdapter.add(fileItemData);
                        // Once one item is unchecked the flag stays false: with three items where
                        // the second is unchecked, the header is shown unchecked.
                        if (!allChecked || !fileItemData.checked.get()) {
                            allChecked = false;
                        }
                    }
                    selectableHeaderItem.selected = allChecked;
                    this.rowsAdapter.add(new ListRow(selectableHeaderItem, itemAdapter));
                }
            }
            // Hides the list when there are no groups, for example when the search matches
            // nothing.
            if (this.rowsAdapter.size() > 0) {
                this.binding.fileListRecycleView.setVisibility(View.VISIBLE);
            } else {
                this.binding.fileListRecycleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onItemChecked(String headerName, boolean checked) {
        // Header names are the date keys, so this finds the row whose header was toggled, sets
        // each of its items and redraws the row's full range.
        int rowCount = this.rowsAdapter.size();
        for (int i = 0; i < rowCount; i++) {
            ListRow row = (ListRow) this.rowsAdapter.get(i);
            if (((SelectableHeaderItem) row.getHeaderItem()).getName().equals(headerName)) {
                ArrayObjectAdapter itemAdapter = (ArrayObjectAdapter) row.getAdapter();
                int itemCount = itemAdapter.size();
                for (int j = 0; j < itemCount; j++) {
                    FileItemData fileItemData = (FileItemData) itemAdapter.get(j);
                    fileItemData.setChecked(checked);
                }
                itemAdapter.notifyArrayItemRangeChanged(0, itemCount);
            }
        }
    }

    @Override
    public final void onItemSelected(FileItemData fileItemData) {
        // After one item's check changes, the header's state is recomputed from every item in that
        // date's row.
        String date = fileItemData.date.get();
        int rowCount = this.rowsAdapter.size();
        for (int i = 0; i < rowCount; i++) {
            ListRow row = (ListRow) this.rowsAdapter.get(i);
            if (((SelectableHeaderItem) row.getHeaderItem()).getName().equals(date)) {
                ArrayObjectAdapter itemAdapter = (ArrayObjectAdapter) row.getAdapter();
                int itemCount = itemAdapter.size();
                boolean allChecked = true;
                for (int j = 0; j < itemCount; j++) {
                    FileItemData item = (FileItemData) itemAdapter.get(j);
                    if (!allChecked || !item.checked.get()) {
                        allChecked = false;
                    }
                }
                // Sync the check box of the group's header when it is on screen
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.binding.fileListRecycleView.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    // The child index is the row position minus the first visible position: row 5
                    // with row 3 first on screen is child 2. Rows above the screen are skipped,
                    // and a row below it gives a null child.
                    if (i >= firstVisible) {
                        View rowView = this.binding.fileListRecycleView.getChildAt(i - firstVisible);
                        if (rowView != null) {
                            View headerPanel = rowView.findViewById(R.id.header_panel);
                            if (headerPanel != null) {
                                CustomCheckBox customCheckBox = headerPanel.findViewById(R.id.cb_check);
                                if (customCheckBox != null) {
                                    // Writes the header check box directly instead of rebuilding
                                    // the rows.
                                    customCheckBox.setCheckedWithOutNotify(allChecked);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClicked(FileItemData fileItemData) {
        if (this.fileOpenListener != null) {
            // Videos open in record play and every other file as a snapshot; nothing happens while
            // no listener is set.
            if (fileItemData.isVideo()) {
                this.fileOpenListener.showRecordPlay(fileItemData);
            } else {
                this.fileOpenListener.showSnapShot(fileItemData);
            }
        }
    }

    @Override
    public final String getMenuTag() {
        return "FileListMenuFragment";
    }

    @Override
    public final String getFragmentTag() {
        return "FileListFragment";
    }
}
