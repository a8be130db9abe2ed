/*
 * Wraps one RSDevice as a menu row titled by its model address. The row's icon shows whether the
 * device was online when the row was built, and a click hands the row itself on to the
 * OnMenuItemClickListener.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.view.View;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.adapter.listener.OnMenuItemClickListener;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.menu.MenuClickListener;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

/** A device row of the device menu (menuId 0), its channels as sub items; a click goes to the listener. */
public final class DeviceMenuItem extends MenuItem implements MenuClickListener {
    public final RSDevice device;
    private final OnMenuItemClickListener listener;

    public DeviceMenuItem(RSDevice device, OnMenuItemClickListener listener) {
        super(device.model.address);
        this.device = device;
        this.listener = listener;
        menuId = 0;
        // The online flag is read once, at construction; nothing in this class changes the icon
        // later when the device goes online or offline.
        icon.set(device.online.get() ? R.drawable.ic_device_online : R.drawable.ic_device_offline);
    }

    @Override
    public void onClick(View view, MenuItem item) {
        listener.onMenuItemClick(this);
    }

    @Override
    public void onCheckedChanged(MenuItem item, boolean checked) {
    }
}
