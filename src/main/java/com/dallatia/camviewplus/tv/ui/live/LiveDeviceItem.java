/*
 * Expandable menu entry for one device, holding its channel entries as sub-items for the
 * expand-capable multi-type adapter. Expansion state lives in the observable expanded flag. expand
 * and collapse also show or hide each channel and set checked. Clicks go to LiveDeviceListener as
 * a device click when a device is set, and as a plain menu click otherwise. The icon follows the
 * device's online flag through updateStatusIcon.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.menu.MenuClickListener;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

public final class LiveDeviceItem extends MenuItem implements IExpandable<LiveChannelItem>, MultiItemEntity, MenuClickListener {

    public final ObservableField<String> name = new ObservableField<>("");
    public final ObservableBoolean expanded = new ObservableBoolean(false);
    public final ObservableBoolean checked = new ObservableBoolean(false);
    RSDevice device;
    /**
     * getSubItems returns this list itself, so adding to what it returns adds children.
     */
    private List<LiveChannelItem> channelItems = new ArrayList<>();
    /**
     * onClick uses it without a null check, so it must be non-null once the item can be clicked.
     */
    private LiveDeviceListener listener;
    /**
     * A change to any observed property refreshes the icon.
     */
    Observable.OnPropertyChangedCallback changeListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(final Observable sender, final int propertyId) {
            updateStatusIcon();
        }
    };

    public LiveDeviceItem(final String name, LiveDeviceListener listener) {
        super(name);
        this.name.set(name);
        this.listener = listener;
    }

    @Override
    public final boolean isExpanded() {
        return expanded.get();
    }

    @Override
    public final void setExpanded(final boolean expanded) {
        // Only sets the flag; unlike expand, it leaves the children's visible flags and checked
        // untouched.
        this.expanded.set(expanded);
    }

    @Override
    public final List<LiveChannelItem> getSubItems() {
        return channelItems;
    }

    @Override
    public final int getItemType() {
        // 0 marks device rows, apart from channel rows, which return 1.
        return 0;
    }

    @Override
    public final int getLevel() {
        // Level 0 places devices at the top, with channels as their sub-items.
        return 0;
    }

    @Override
    public final void onClick(final View view, final MenuItem item) {
        if (device != null) {
            listener.onDeviceClick(device);
        } else {
            listener.onMenuItemClick(item);
        }
    }

    @Override
    public final void onCheckedChanged(final MenuItem item, final boolean checked) {

    }

    public final void expand() {
        setExpandedRecursive(true);
    }

    public final void collapse() {
        setExpandedRecursive(false);
    }

    /**
     * Expanding or collapsing passes expand to each non-null child's visible, to checked and to
     * expanded. With no children nothing changes, including checked.
     */
    private void setExpandedRecursive(boolean expand) {
        List<LiveChannelItem> subItems = getSubItems();
        if (subItems == null || subItems.isEmpty()) {
            return;
        }
        for (LiveChannelItem item : subItems) {
            if (item != null) {
                item.visible.set(expand);
            }
        }
        checked.set(expand);
        expanded.set(expand);
    }

    final void updateStatusIcon() {
        if (device == null) {
            icon.set(R.drawable.ic_device_offline);
            return;
        }
        // A null device and an offline device both show the offline icon.
        if (device.online.get()) {
            icon.set(R.drawable.ic_device_online);
        } else {
            icon.set(R.drawable.ic_device_offline);
        }
    }
}
