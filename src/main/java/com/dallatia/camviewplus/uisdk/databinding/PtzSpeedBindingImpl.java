/*
 * Concrete binding for the speed panel. The static id map gives each of the three views a slot,
 * and the constructor passes them to PtzSpeedBinding and marks a first rebind as pending.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.uisdk.R;

/** The layout has no expressions: the views with ids are found once, and a rebind only clears the flags. */
public class PtzSpeedBindingImpl extends PtzSpeedBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsIdMap = new SparseIntArray();

    static {
        // Slot 0 is the LinearLayout root, so three ids need 4 slots. The order must match the
        // constructor's indexes.
        viewsIdMap.put(R.id.ptz_speed_down, 1);
        viewsIdMap.put(R.id.ptz_speed_value, 2);
        viewsIdMap.put(R.id.ptz_speed_up, 3);
    }

    private long dirtyFlags = -1L;

    public PtzSpeedBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includes, viewsIdMap));
    }

    private PtzSpeedBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 2 is cast to TextView and the outer slots to Button, matching the superclass
        // parameter order.
        super(bindingComponent, view, 0, (Button) bindings[1], (TextView) bindings[2], (Button) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings reads this flag, and only executeBindings sets it back to 0.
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
        // No variables exist, so nothing is accepted.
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
