/*
 * Offers, without any device grid, the same three entry points as the device list: adding a device
 * by hand, adding an online device and importing devices. Each is passed to the presenter when one
 * is set. The root view takes focus on setup and on becoming visible only when newInstance was
 * given true, but always when the fragment is unhidden.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatia.camviewplus.tv.R;

public class DevicesEmptyFragment extends BaseDeviceFragment {

    private boolean requestFocusOnShow = false;

    /**
     * The flag defaults to false and is set only through this factory.
     */
    public static DevicesEmptyFragment newInstance(boolean requestFocusOnShow) {
        DevicesEmptyFragment fragment = new DevicesEmptyFragment();
        fragment.requestFocusOnShow = requestFocusOnShow;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devices_empty, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        if (requestFocusOnShow) {
            if (getView() != null) {
                getView().requestFocus();
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (requestFocusOnShow) {
            if (getView() != null) {
                getView().requestFocus();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This takes focus even when requestFocusOnShow is false.
        if (!hidden && getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.add_device_manual)
    public void onAddDeviceManualClicked(View view) {
        // Each handler does nothing when no presenter is attached.
        if (presenter != null) {
            presenter.showDeviceEditor(null, true);
        }
    }

    @OnClick(R.id.add_online_device)
    public void onAddOnlineDeviceClicked(View view) {
        if (presenter != null) {
            presenter.showOnlineDevices();
        }
    }

    @OnClick(R.id.import_device)
    public void onImportDeviceClicked(View view) {
        if (presenter != null) {
            presenter.showDeviceImport();
        }
    }

    @Override
    public String getFragmentTag() {
        return "DevicesEmptyFragment";
    }
}
