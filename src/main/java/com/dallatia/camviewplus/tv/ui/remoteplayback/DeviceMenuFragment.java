/*
 * Builds a two-level menu of devices and their channels for choosing what to play back. After each
 * change it reports the checked channels to its PlaybackView listener. The owner sets devices and
 * listener before showing the fragment. getMenuItems rebuilds menuItems from devices, and
 * getSelectedChannels walks that list. Click handling treats menuId 0 as a device item and 1 as a
 * channel item. Clicks on an offline device are refused with a toast.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.adapter.listener.OnMenuItemClickListener;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceMenuFragment extends BaseMenuFragment implements OnMenuItemClickListener {
    /**
     * Receives the selection through requestChannels. When null, changes are not reported.
     */
    PlaybackView listener;
    List<RSDevice> devices;

    /**
     * Replaced on every getMenuItems call. It is read by getSelectedChannels and by the owning
     * fragment's select-all and inverse buttons.
     */
    List<MenuItem> menuItems;

    @Override
    public final List<MenuItem> getMenuItems() {
        // Each call builds a fresh list and fresh items, so this field always points at the latest
        // build.
        menuItems = new ArrayList<>();
        // Null or empty devices give an empty menu.
        if (devices == null || devices.isEmpty()) {
            return menuItems;
        }
        for (RSDevice device : devices) {
            // Null devices and null channels are skipped. A device whose channel list is null
            // still appears, with no sub-items.
            if (device != null) {
                final MenuItem dItem = new DeviceMenuItem(device, this);
                List<RSChannel> channels = device.channels;
                if (channels != null) {
                    for (RSChannel channel : channels) {
                        if (channel != null) {
                            MenuItem cItem = new ChannelMenuItem(channel, this);
                            // Linking each channel to its device lets a channel click refresh the
                            // device item's state.
                            cItem.parentItem = dItem;
                            dItem.addSubItem(cItem);
                        }
                    }
                }
                menuItems.add(dItem);
            }
        }
        return menuItems;
    }


    @Override
    public final MenuItemAdapter createMenuAdapter() {
        // Starts from an empty list with the device menu layout and routes item clicks back to
        // this fragment.
        return new LayoutBindingAdapter<>(new ArrayList<>(), R.layout.view_devicemenu, this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sizing waits for a layout pass, when the view's width is known.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The menu takes half the view width; for example, a 1920-pixel view gives 960.
                setMenuWidth(view.getWidth() / 2);
                if (getContext() != null) {
                    setMenuBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent));
                }
                // The listener removes itself, so width and background are set only once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports the current selection to the listener again.
        notifySelectionChanged();
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.menuId) {
            case 0: {
                DeviceMenuItem dItem = (DeviceMenuItem) menuItem;
                // An offline device shows a toast and keeps its check state, and no selection
                // report is sent.
                if (!dItem.device.online.get()) {
                    ToastUtils.showShort(getString(R.string.PLAYBACK_DEVICE_OFFLINE));
                    return;
                }
                if (dItem.checked.get()) {
                    dItem.uncheck();
                } else {
                    dItem.check();
                }
                notifySelectionChanged();
                break;
            }
            case 1: {
                ChannelMenuItem cItem = (ChannelMenuItem) menuItem;
                if (!cItem.channel.device.online.get()) {
                    ToastUtils.showShort(R.string.PLAYBACK_DEVICE_OFFLINE);
                    return;
                }
                if (cItem.checked.get()) {
                    cItem.uncheck();
                } else {
                    cItem.check();
                }
                // The parent device item's state is refreshed first, because getSelectedChannels
                // only looks under devices whose anyChildChecked is true.
                if (cItem.parentItem != null) {
                    cItem.parentItem.updateParentState();
                }
                notifySelectionChanged();
                break;
            }
        }
    }

    /**
     * Returns an empty, unmodifiable list when no menu has been built.
     */
    public final List<RSChannel> getSelectedChannels() {
        if (menuItems == null || menuItems.isEmpty()) {
            return Collections.emptyList();
        }
        List<RSChannel> selectedChannels = new ArrayList<>();
        for (MenuItem dItem : menuItems) {
            // Channels are collected only under devices whose anyChildChecked is true. A checked
            // channel under any other device is left out.
            if (dItem != null && dItem.menuId == 0 && dItem.anyChildChecked.get()) {
                // The cast relies on menuId 0 marking a DeviceMenuItem.
                List<MenuItem> cItems = ((DeviceMenuItem) dItem).subItems;
                if (cItems == null || cItems.isEmpty()) {
                    continue;
                }
                for (MenuItem cItem : cItems) {
                    // Only checked items with menuId 1 are collected.
                    if (cItem != null && 1 == cItem.menuId && cItem.checked.get()) {
                        selectedChannels.add(((ChannelMenuItem) cItem).channel);
                    }
                }
            }
        }
        return selectedChannels;
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            // An empty selection is reported too, so the listener learns when everything was
            // cleared.
            listener.requestChannels(getSelectedChannels());
        }
    }

    @Override
    public final String getFragmentTag() {
        // Matches the tag the owning fragment uses when placing this menu.
        return "DeviceViewFragment";
    }
}
