/*
 * Connects the device list fragment to its layout. The constructor stores the grid in the
 * fragment's field, and gives the manual-add, online-add and import views
 * DebouncingOnClickListeners that call the matching handlers. Those three views are held only
 * here, not on the fragment, so that unbind can detach their listeners. unbind also clears the
 * grid field and throws IllegalStateException if run twice.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DeviceListFragment_ViewBinding implements Unbinder {
  private DeviceListFragment target;

  private View addDeviceManualView;

  private View addOnlineDeviceView;

  private View importDeviceView;

  public DeviceListFragment_ViewBinding(final DeviceListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_device_list, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // Each view is found by id and must exist; the string names the method for the error message
    // when it does not.
    view = Utils.findRequiredView(source, R.id.add_device_manual, "method 'onAddDeviceManualClicked'");
    addDeviceManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDeviceManualClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_online_device, "method 'onAddOnlineDeviceClicked'");
    addOnlineDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOnlineDeviceClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_device, "method 'onImportDeviceClicked'");
    importDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportDeviceClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mRecyclerView = null;

    addDeviceManualView.setOnClickListener(null);
    addDeviceManualView = null;
    addOnlineDeviceView.setOnClickListener(null);
    addOnlineDeviceView = null;
    importDeviceView.setOnClickListener(null);
    importDeviceView = null;
  }
}
