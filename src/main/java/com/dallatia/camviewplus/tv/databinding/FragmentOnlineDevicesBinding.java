/*
 * Declares the device search page's binding. It exposes the radar, the searching, result and empty
 * layouts, the empty-state focus view, the device list and the result count text so page code can
 * switch between them. It also holds an OnlineSearchModel that no expression reads.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.tv.ui.devices.OnlineSearchModel;
import com.dallatia.camviewplus.uisdk.widget.ScanRadarView;

public abstract class FragmentOnlineDevicesBinding extends ViewDataBinding {
    public final ScanRadarView scanRadarView;
    public final View searchingLayout;
    public final View resultLayout;
    public final View emptyLayout;
    public final View emptyFocusView;
    public final RecyclerView deviceRecyclerView;
    public final TextView resultCountText;

    protected OnlineSearchModel viewModel;

    /**
     * Takes the whole bindings array, whose slots 1 to 7 must hold these views in this order; slot
     * 0, the root, is not read here.
     */
    protected FragmentOnlineDevicesBinding(DataBindingComponent bindingComponent, View rootView, Object[] views) {
        // The layout has no expressions, so no field is observed.
        super(bindingComponent, rootView, 0);
        this.scanRadarView = (ScanRadarView) views[1];
        this.searchingLayout = (View) views[2];
        this.resultLayout = (View) views[3];
        this.emptyLayout = (View) views[4];
        this.emptyFocusView = (View) views[5];
        this.deviceRecyclerView = (RecyclerView) views[6];
        this.resultCountText = (TextView) views[7];
    }

    public abstract void setViewModel(OnlineSearchModel viewModel);
}
