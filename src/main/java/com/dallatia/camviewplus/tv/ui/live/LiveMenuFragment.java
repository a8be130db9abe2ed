/*
 * Builds the live menu as two panes. The left pane comes from BaseMenuFragment and lists entries
 * that post ActionEvents on EventBus. A RecyclerView added beside it lists devices with their
 * channels as expandable rows. getMenuItems records each entry's event type in types, and onClick
 * looks the type up there to pick what to post. D-pad RIGHT and LEFT move through the tree via
 * LiveMenuItemLinearLayoutManager, and LEFT at a row with nothing to collapse hands focus back to
 * the entries pane.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.adapter.DeviceExpandAdapter;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.DPadListener;
import com.dallatia.camviewplus.uisdk.menu.MenuClickListener;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dallatia.camviewplus.tv.model.data.RSDefine.ActionEventType.*;

/**
 * The live menu: the entries that post the live ActionEvents and, beside them, the device/channel tree whose rows
 * start a device's or a channel's preview. Arguments: "arg_show_view" (split), "arg_sound_on", "arg_rschannel" (id of
 * the selected window's channel, whose device is shown expanded).
 */
public final class LiveMenuFragment extends BaseMenuFragment implements LiveDeviceListener, DPadListener {
    /**
     * Read by getMenuItems for the record entry's checked state, so it has to be set before the
     * menu items are built.
     */
    LiveVideoViewModel currentItem;
    /**
     * The model given to the ChannelClickListener that runs for the audio alarm entry.
     */
    LiveChannelViewModel viewModel;
    LiveMenuListener menuListener;
    /**
     * Sets the initial check of the full-screen entry.
     */
    boolean fullScreen;
    /**
     * Maps each entry, and each split choice, to the event it posts; a null type means the click
     * posts nothing.
     */
    private final Map<MenuItem, RSDefine.ActionEventType> types = new HashMap<>();
    /**
     * Kept so that onClick can recognise this entry, which has no event type of its own.
     */
    private MenuItem audioAlarm;
    private DeviceExpandAdapter<MultiItemEntity> deviceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        deviceAdapter = new DeviceExpandAdapter<>();
        deviceAdapter.setNewData(deviceRows());
        deviceAdapter.setOnItemChildClickListener(this::onRowClick);
        RecyclerView deviceView = new RecyclerView(inflater.getContext());
        // The layout manager needs the adapter and this fragment to handle D-pad keys on the rows.
        LiveMenuItemLinearLayoutManager layoutManager = new LiveMenuItemLinearLayoutManager(inflater.getContext(), null, 0, 0);
        layoutManager.adapter = deviceAdapter;
        layoutManager.dPadListener = this;
        deviceView.setLayoutManager(layoutManager);
        deviceView.setBackgroundColor(0xE0303030);
        deviceView.setAdapter(deviceAdapter);
        // A third of the screen width, also used as the left margin, so the tree sits in the
        // middle third beside the entries pane.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
        params.leftMargin = width;
        root.addView(deviceView, params);
        return root;
    }

    private List<MultiItemEntity> deviceRows() {
        // A missing argument reads as 0.
        Long channelId = getArguments().getLong("arg_rschannel");
        List<MultiItemEntity> rows = new ArrayList<>();
        for (RSDevice device : DeviceRepository.INSTANCE.devices) {
            LiveDeviceItem deviceItem = new LiveDeviceItem(device.model.address, this);
            deviceItem.device = device;
            deviceItem.updateStatusIcon();
            rows.add(deviceItem);
            for (RSChannel channel : device.channels) {
                LiveChannelItem channelItem = new LiveChannelItem(channel.model.name);
                channelItem.channel = channel;
                channelItem.updateStatusIcon();
                deviceItem.getSubItems().add(channelItem);
                // Expands the device that owns the selected window's channel, so its channels are
                // visible when the menu opens.
                if (channelId.equals(channel.model.id)) deviceItem.setExpanded(true);
            }
            // An expanded device's channels are listed right after its row, because the adapter
            // data is a flat list.
            if (deviceItem.isExpanded()) rows.addAll(deviceItem.getSubItems());
        }
        return rows;
    }

    /** iv_dev_expand shows or hides a device's channels; the other buttons start the row's preview. */
    private void onRowClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's flat list, where devices and their channel rows sit
        // side by side.
        Object item = adapter.getItem(position);
        if (view.getId() == R.id.iv_dev_expand) {
            // A click on iv_dev_expand only ever arrives from a device row, so the cast is to
            // LiveDeviceItem.
            if (((LiveDeviceItem) item).isExpanded()) adapter.collapse(position);
            else adapter.expand(position);
        } else {
            ((MenuClickListener) item).onClick(view, (MenuItem) item);
        }
    }

    /** RIGHT opens a closed device's channels. */
    @Override
    public boolean onDpadRight(MenuItem item) {
        // Returning false leaves the key to the default handling: channel rows and devices already
        // expanded are not consumed.
        if (!(item instanceof LiveDeviceItem) || ((LiveDeviceItem) item).isExpanded()) return false;
        // The adapter's expand works on a position, so the item's index in its current data is
        // looked up first.
        deviceAdapter.expand(deviceAdapter.getData().indexOf(item));
        return true;
    }

    /** LEFT closes an open device's channels; elsewhere it goes back to the menu entries. */
    @Override
    public void onDpadLeft(MenuItem item) {
        if (item instanceof LiveDeviceItem && ((LiveDeviceItem) item).isExpanded()) {
            // Here the key is consumed for an open device, and focus stays in the tree.
            deviceAdapter.collapse(deviceAdapter.getData().indexOf(item));
        } else {
            ((ViewGroup) getView()).getChildAt(0).requestFocus();
        }
    }

    @Override
    public List<MenuItem> getMenuItems() {
        Bundle args = getArguments();
        List<MenuItem> items = new ArrayList<>();
        // The split entry has no type; only its sub-items post SplitPlayWindows.
        MenuItem split = entry(items, R.string.LIVE_MENU_SPLIT, null, false);
        for (int n : new int[]{1, 4, 9, 16}) {
            MenuItem item = new MenuItem(String.valueOf(n));
            // The choice equal to the current split, passed as arg_show_view, starts checked.
            item.checked.set(n == args.getInt("arg_show_view"));
            types.put(item, SplitPlayWindows);
            split.addSubItem(item);
        }
        entry(items, R.string.LIVE_MENU_SNAPSHOT, ProcessLiveSnapshot, false);
        // Checked only when there is a current window and it is recording.
        entry(items, R.string.LIVE_MENU_RECORD, ProcessLiveRecord, currentItem != null && currentItem.recording.get());
        entry(items, R.string.LIVE_MENU_PTZ, OpenOrClosePTZView, false);
        entry(items, R.string.LIVE_MENU_SOUND, ProcessSound, args.getBoolean("arg_sound_on"));
        entry(items, R.string.LIVE_MENU_FLOOD_LIGHT, ProcessFloodLight, false);
        entry(items, R.string.LIVE_ALERT_TURNON_SIREN_TITLE, ProcessAlert, false);
        audioAlarm = entry(items, R.string.LIVE_MENU_AUDIO_ALARM, null, false);
        entry(items, R.string.LIVE_MENU_FULL_SCREEN, ProcessFullScreen, fullScreen);
        entry(items, R.string.LIVE_MENU_STOP, StopPreviewChannel, false);
        entry(items, R.string.LIVE_MENU_STOP_ALL, StopAllPreviewChannel, false);
        return items;
    }

    /**
     * Builds one entry with the given check state, maps it to its event type and appends it, so
     * entries appear in call order.
     */
    private MenuItem entry(List<MenuItem> items, int title, RSDefine.ActionEventType type, boolean checked) {
        MenuItem item = new MenuItem(getString(title));
        item.checked.set(checked);
        types.put(item, type);
        items.add(item);
        return item;
    }

    /** Posts the entry's event: a split with its window count, the sound switch with the new state. */
    @Override
    public void onClick(View view, MenuItem item) {
        super.onClick(view, item);
        // The audio alarm entry runs the channel click listener, and with no type it posts nothing
        // afterwards.
        if (item == audioAlarm) new ChannelClickListener(viewModel).onClick(view);
        RSDefine.ActionEventType type = types.get(item);
        // Flipped before posting, so the event carries the new state: an unchecked sound entry
        // posts true.
        if (type == ProcessSound) item.checked.set(!item.checked.get());
        if (type != null) {
            // Split choices send their title as an Integer ("9" gives 9), the sound entry sends
            // its new check state, and all other entries send null.
            Object data = type == SplitPlayWindows ? Integer.valueOf(item.title) : type == ProcessSound ? item.checked.get() : null;
            EventBus.getDefault().post(new ActionEvent(type, data));
        }
    }

    @Override
    public void onDeviceClick(RSDevice device) {
        // Sends only the device's id; starting the preview is left to whoever handles the event.
        EventBus.getDefault().post(new ActionEvent(StartPreviewDevice, device.model.id));
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
    }
}
