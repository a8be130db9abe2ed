/*
 * Maps the device search page's seven views by id into slots 1 to 7 and passes the array straight
 * to the base class, which casts them. No layout expression uses the view model, so the dirty
 * flags only mark the first pass, which clears them and changes no view.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.devices.OnlineSearchModel;

public final class FragmentOnlineDevicesBindingImpl extends FragmentOnlineDevicesBinding {
    private static final SparseIntArray viewsIdMap = new SparseIntArray();

    static {
        viewsIdMap.put(R.id.scan_radar_view, 1);
        viewsIdMap.put(R.id.searching_layout, 2);
        viewsIdMap.put(R.id.result_layout, 3);
        viewsIdMap.put(R.id.empty_layout, 4);
        viewsIdMap.put(R.id.empty_focus_view, 5);
        viewsIdMap.put(R.id.device_recycler_view, 6);
        viewsIdMap.put(R.id.result_count_text, 7);
    }

    /**
     * Stays -1 until invalidateAll sets it to 0x1; any nonzero value makes hasPendingBindings
     * true.
     */
    private long dirtyFlags = -1L;

    public FragmentOnlineDevicesBindingImpl(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, mapBindings(bindingComponent, view, 8, null, viewsIdMap));
        // Clears the root's binding tag before setRootTag stores this binding on it.
        view.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only id 11; other ids return false.
        if (11 == variableId) {
            setViewModel((OnlineSearchModel) variable);
            return true;
        }
        return false;
    }

    /**
     * No expression reads the view model, so setting it causes no rebind.
     */
    @Override
    public void setViewModel(OnlineSearchModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
