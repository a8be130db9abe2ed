/*
 * Base for the device screens: a host injects the presenter through setPresenter, and each
 * fragment dismisses that presenter's loading indicator when its view is initialised or shown
 * again, doing nothing while no presenter is set.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import com.dallatia.camviewplus.uisdk.base.BaseFragment;

public abstract class BaseDeviceFragment extends BaseFragment {
    public final void setPresenter(DeviceListView presenter) {
        this.presenter = presenter;
    }

    protected DeviceListView presenter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && presenter != null) {
            presenter.dismissLoading();
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (presenter != null) {
            presenter.dismissLoading();
        }
    }
}
