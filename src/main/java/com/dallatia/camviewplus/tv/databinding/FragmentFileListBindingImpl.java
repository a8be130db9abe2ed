/*
 * Finds the file list page's three views by id and hands them to the base class. The layout has no
 * expressions, so its dirty flags only record that a first pass is due, and executeBindings just
 * clears them.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.files.FileListViewModel;

public final class FragmentFileListBindingImpl extends FragmentFileListBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * None of the three views has a binding tag, so this map puts the search field at slot 1, the
     * edit bar at 2 and the list at 3; slot 0 is the root.
     */
    private static final SparseIntArray viewsIdMap = new SparseIntArray();

    static {
        viewsIdMap.put(R.id.et_search, 1);
        viewsIdMap.put(R.id.edit_bar, 2);
        viewsIdMap.put(R.id.file_list_recycle_view, 3);
    }

    /**
     * Starts with all bits set and becomes 0x1 once the constructor calls invalidateAll; the first
     * executeBindings sets it to 0.
     */
    private long dirtyFlags = -1L;

    public FragmentFileListBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includes, viewsIdMap));
    }

    private FragmentFileListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base constructor takes edit bar, search field and list in that order, so slots 2, 1
        // and 3 are passed in that sequence.
        super(bindingComponent, view, (View) bindings[2], (EditText) bindings[1], (RecyclerView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The view model is the only variable; other ids return false.
        if (11 == variableId) {
            setViewModel((FileListViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * No expression reads the view model, so setting it causes no rebind.
     */
    @Override
    public final void setViewModel(FileListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
