/*
 * Concrete binding for the PTZ tool. mapBindings finds the root of each included panel by its
 * include id, and the constructor wraps each root in that panel's own binding before passing all
 * four up to PtzToolBinding. Each child runs its own invalidateAll, so parent and children each
 * schedule a separate first rebind.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.uisdk.R;

/**
 * ptz_tool includes the four PTZ panels; their roots are found by include id and each gets its own
 * binding. No layout has expressions, so a rebind only clears the flags.
 */
public class PtzToolBindingImpl extends PtzToolBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsIdMap = new SparseIntArray();

    static {
        // Slot numbers must match the bindings indexes the constructor reads. Slot 0 is the
        // LinearLayout root, hence 5 slots.
        viewsIdMap.put(R.id.ptz_direction, 1);
        viewsIdMap.put(R.id.ptz_adjust, 2);
        viewsIdMap.put(R.id.ptz_speed, 3);
        viewsIdMap.put(R.id.ptz_preset, 4);
    }

    private long dirtyFlags = -1L;

    public PtzToolBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, viewsIdMap));
    }

    private PtzToolBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The child bindings are built while the arguments are evaluated, so they exist before
        // this binding's fields are assigned.
        super(bindingComponent, view, 0,
                new PtzDirectionBindingImpl(bindingComponent, (View) bindings[1]),
                new PtzAdjustBindingImpl(bindingComponent, (View) bindings[2]),
                new PtzSpeedBindingImpl(bindingComponent, (View) bindings[3]),
                new PtzPresetBindingImpl(bindingComponent, (View) bindings[4]));
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // The child panels track their own state, and this binding observes nothing of its own.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
