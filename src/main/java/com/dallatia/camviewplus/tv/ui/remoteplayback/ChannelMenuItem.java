/*
 * Makes a device-menu row for one channel: the title is the channel's name, menuId is 1, and the
 * icon reflects the channel's online state. A click passes the row itself to the
 * OnMenuItemClickListener given at construction.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.view.View;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.adapter.listener.OnMenuItemClickListener;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.uisdk.menu.MenuClickListener;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

/** A channel row of the device menu (menuId 1) under its device's row; a click goes to the listener. */
public final class ChannelMenuItem extends MenuItem implements MenuClickListener {
    public final RSChannel channel;
    private final OnMenuItemClickListener listener;

    public ChannelMenuItem(RSChannel channel, OnMenuItemClickListener listener) {
        super(channel.model.name);
        this.channel = channel;
        this.listener = listener;
        menuId = 1;
        // The icon is picked only here, so a later change to online does not change it.
        icon.set(channel.online.get() ? R.drawable.ic_channel_online : R.drawable.ic_channel_offline);
    }

    @Override
    public void onClick(View view, MenuItem item) {
        // Passes this row, not the item argument, so the listener can read its channel.
        listener.onMenuItemClick(this);
    }

    @Override
    public void onCheckedChanged(MenuItem item, boolean checked) {
    }
}
