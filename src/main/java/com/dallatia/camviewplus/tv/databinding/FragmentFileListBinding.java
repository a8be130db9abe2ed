/*
 * Declares the file list page's binding. It exposes the search field, the edit bar and the list
 * view for the page to use directly, and holds a FileListViewModel that no layout expression
 * reads.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.tv.ui.files.FileListViewModel;

public abstract class FragmentFileListBinding extends ViewDataBinding {
    public final View editBar;
    public final EditText etSearch;
    public final RecyclerView fileListRecycleView;

    protected FileListViewModel viewModel;

    protected FragmentFileListBinding(DataBindingComponent bindingComponent, View rootView, View editBar, EditText etSearch,
                                      RecyclerView fileListRecycleView) {
        // The layout has no expressions, so no field is observed.
        super(bindingComponent, rootView, 0);
        this.editBar = editBar;
        this.etSearch = etSearch;
        this.fileListRecycleView = fileListRecycleView;
    }

    /**
     * The subclass only stores the model, so nothing is redrawn when it changes.
     */
    public abstract void setViewModel(FileListViewModel viewModel);
}
