/*
 * Concrete binding for the PTZ adjust panel. The static id map tells mapBindings which slot each
 * button fills, and the constructor passes those views up to PtzAdjustBinding. The dirty-flag
 * methods only track whether a rebind is still pending.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.uisdk.R;

/** The layout has no expressions: the views with ids are found once, and a rebind only clears the flags. */
public class PtzAdjustBindingImpl extends PtzAdjustBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsIdMap = new SparseIntArray();

    static {
        // Each value is a slot in the bindings array. Slot 0 is the GridLayout root, so the
        // constructor asks mapBindings for 7 slots.
        viewsIdMap.put(R.id.ptz_zoom_out, 1);
        viewsIdMap.put(R.id.ptz_zoom_in, 2);
        viewsIdMap.put(R.id.ptz_focus_near, 3);
        viewsIdMap.put(R.id.ptz_focus_far, 4);
        viewsIdMap.put(R.id.ptz_iris_close, 5);
        viewsIdMap.put(R.id.ptz_iris_open, 6);
    }

    private long dirtyFlags = -1L;

    public PtzAdjustBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, includes, viewsIdMap));
    }

    private PtzAdjustBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots 1 to 6 must follow the order of the superclass parameters. A local field count of
        // 0 means nothing is observed, so onFieldChange and setVariable always refuse.
        super(bindingComponent, view, 0, (Button) bindings[1], (Button) bindings[2], (Button) bindings[3], (Button) bindings[4], (Button) bindings[5], (Button) bindings[6]);
        ((GridLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The field starts at -1 and is set to 0x1 here, so hasPendingBindings stays true
            // until the first executeBindings clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
