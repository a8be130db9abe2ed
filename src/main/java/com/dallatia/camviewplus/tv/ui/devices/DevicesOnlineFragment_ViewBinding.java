/*
 * Wires the retry, manual-add and import buttons of the online search screen to
 * DevicesOnlineFragment's handlers for the @OnClick ids declared there; ButterKnife.bind in
 * onCreateView leads here, and unbind undoes it once.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DevicesOnlineFragment_ViewBinding implements Unbinder {
    private DevicesOnlineFragment target;

    private View viewResearchOnlineDevice;

    private View viewAddDeviceManual;

    private View viewImportDevice;

    public DevicesOnlineFragment_ViewBinding(final DevicesOnlineFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id; the quoted text names the handler in that
        // error.
        view = Utils.findRequiredView(source, R.id.btn_research_online_device, "method 'onResearchOnlineDeviceClicked'");
        viewResearchOnlineDevice = view;
        // The debounce is shared by all such listeners, so a click here also blocks the other
        // bound buttons until the main thread has handled it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResearchOnlineDeviceClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_device_manual, "method 'onAddDeviceManualClicked'");
        viewAddDeviceManual = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddDeviceManualClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_import_device, "method 'onImportDeviceClicked'");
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The anonymous listeners capture target, so they and the views are dropped here to stop
        // them holding the fragment.
        target = null;

        viewResearchOnlineDevice.setOnClickListener(null);
        viewResearchOnlineDevice = null;
        viewAddDeviceManual.setOnClickListener(null);
        viewAddDeviceManual = null;
        viewImportDevice.setOnClickListener(null);
        viewImportDevice = null;
    }
}
