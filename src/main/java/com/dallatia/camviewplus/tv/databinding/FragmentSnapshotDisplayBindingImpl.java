/*
 * Wires two click listeners to a SnapshotDisplayModel for the snapshot viewer. Setting the model
 * sets bit 0x1, notifies callbacks of id 11 and schedules a pass. Each pass rebuilds both
 * listeners around the model current at that moment, or removes them when it is null. Nothing on
 * the model is observed, so this binding never reruns on its own after a displayMode change.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.files.SnapshotDeleteClickListener;
import com.dallatia.camviewplus.tv.ui.files.SnapshotDisplayModel;

/**
 * fragment_snapshot_display: the delete control (binding_1) deletes the view model's snapshot, and the
 * display mode control (binding_4) steps its display mode fit, stretch, crop, fit.
 */
public final class FragmentSnapshotDisplayBindingImpl extends FragmentSnapshotDisplayBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The image and default focus views have no binding tags, so this map puts them at slots 2 and
     * 3.
     */
    private static final SparseIntArray viewsIdMap = new SparseIntArray();

    static {
        viewsIdMap.put(R.id.iv_snapshot, 2);
        viewsIdMap.put(R.id.default_focus_view, 3);
    }

    /**
     * Bits: 0x1 new view model, 0x2 full refresh.
     */
    private long dirtyFlags = -1L;
    private final View deleteButton;
    private final View displayModeButton;

    public FragmentSnapshotDisplayBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, viewsIdMap));
    }

    private FragmentSnapshotDisplayBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (View) bindings[3], (ImageView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.deleteButton = (View) bindings[1];
        this.deleteButton.setTag(null);
        this.displayModeButton = (View) bindings[4];
        this.displayModeButton.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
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
        if (11 == variableId) {
            setViewModel((SnapshotDisplayModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(SnapshotDisplayModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        // The flags are cleared without being read, since every pass rebuilds both listeners in
        // full.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // The display mode lambda captures this local, so clicks keep acting on the model bound at
        // this pass until the next pass replaces the listener. A click at mode 2 sets (2 + 1) % 3
        // = 0.
        SnapshotDisplayModel viewModel = this.viewModel;
        // A null model clears the listener, so a click does nothing.
        this.deleteButton.setOnClickListener(viewModel != null ? new SnapshotDeleteClickListener(viewModel) : null);
        // Modes 0, 1, 2 are ImageTransformation.MODE_FIT, MODE_STRETCH, MODE_CROP.
        this.displayModeButton.setOnClickListener(viewModel != null ? v -> viewModel.displayMode.set((viewModel.displayMode.get() + 1) % 3) : null);
    }
}
