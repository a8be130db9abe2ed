/*
 * Connects three buttons of the empty device screen to the fragment's click handlers and removes
 * those connections on unbind. Each view is looked up once in the constructor and kept in a field
 * only so unbind can clear its listener.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DevicesEmptyFragment_ViewBinding implements Unbinder {
    private DevicesEmptyFragment target;

    private View viewAddDeviceManual;

    private View viewAddOnlineDevice;

    private View viewImportDevice;

    public DevicesEmptyFragment_ViewBinding(final DevicesEmptyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this handler, when the layout lacks the id, so a missing
        // id shows up at bind time rather than on click.
        view = Utils.findRequiredView(source, R.id.add_device_manual, "method 'onAddDeviceManualClicked'");
        viewAddDeviceManual = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has finished the
        // current one, so a quick double press calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddDeviceManualClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_online_device, "method 'onAddOnlineDeviceClicked'");
        viewAddOnlineDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddOnlineDeviceClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.import_device, "method 'onImportDeviceClicked'");
        viewImportDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImportDeviceClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewAddDeviceManual.setOnClickListener(null);
        viewAddDeviceManual = null;
        viewAddOnlineDevice.setOnClickListener(null);
        viewAddOnlineDevice = null;
        viewImportDevice.setOnClickListener(null);
        viewImportDevice = null;
    }
}
