/*
 * Resolves a layout resource id plus its inflated root view to the matching ViewDataBinding for
 * this module's 18 layouts. A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into
 * a local code from 1 to 18. The root view's tag must then read "layout/<layout name>_0" before
 * the binding is constructed. getLayoutId runs the reverse direction, from tag to resource id,
 * through InnerLayoutIdLookup, so both static tables must list the same layouts. Layouts from
 * elsewhere yield null or 0 here, and collectDependencies supplies two further mappers the
 * data-binding runtime also consults.
 */
package com.dallatia.camviewplus.tv;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.databinding.DeviceImportItemBindingImpl;
import com.dallatia.camviewplus.tv.databinding.DeviceListItemBindingImpl;
import com.dallatia.camviewplus.tv.databinding.DeviceOnlineItemBindingImpl;
import com.dallatia.camviewplus.tv.databinding.FragmentDeviceEditBindingImpl;
import com.dallatia.camviewplus.tv.databinding.FragmentFileListBindingImpl;
import com.dallatia.camviewplus.tv.databinding.FragmentLiveBindingImpl;
import com.dallatia.camviewplus.tv.databinding.FragmentOnlineDevicesBindingImpl;
import com.dallatia.camviewplus.tv.databinding.FragmentRecordPlayBindingImpl;
import com.dallatia.camviewplus.tv.databinding.FragmentSnapshotDisplayBindingImpl;
import com.dallatia.camviewplus.tv.databinding.ItemChannelBindingImpl;
import com.dallatia.camviewplus.tv.databinding.ItemDeviceBindingImpl;
import com.dallatia.camviewplus.tv.databinding.ItemLiveChannelBindingImpl;
import com.dallatia.camviewplus.tv.databinding.ItemLiveDeviceBindingImpl;
import com.dallatia.camviewplus.tv.databinding.LiveVideoViewBindingImpl;
import com.dallatia.camviewplus.tv.databinding.RecordPlayVideoviewerBindingImpl;
import com.dallatia.camviewplus.tv.databinding.RemotePlaybackVideoViewBindingImpl;
import com.dallatia.camviewplus.tv.databinding.ViewDevicemenuBindingImpl;
import com.dallatia.camviewplus.tv.databinding.ViewDevicesubmenuBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only mean
     * the layout is not one of these. Each code must be unique and match exactly one case in
     * getDataBinder.
     */
    private static final int LAYOUT_DEVICEIMPORTITEM = 1;

    private static final int LAYOUT_DEVICELISTITEM = 2;

    private static final int LAYOUT_DEVICEONLINEITEM = 3;

    private static final int LAYOUT_FRAGMENTDEVICEEDIT = 4;

    private static final int LAYOUT_FRAGMENTFILELIST = 5;

    private static final int LAYOUT_FRAGMENTLIVE = 6;

    private static final int LAYOUT_FRAGMENTONLINEDEVICES = 7;

    private static final int LAYOUT_FRAGMENTRECORDPLAY = 8;

    private static final int LAYOUT_FRAGMENTSNAPSHOTDISPLAY = 9;

    private static final int LAYOUT_ITEMCHANNEL = 10;

    private static final int LAYOUT_ITEMDEVICE = 11;

    private static final int LAYOUT_ITEMLIVECHANNEL = 12;

    private static final int LAYOUT_ITEMLIVEDEVICE = 13;

    private static final int LAYOUT_LIVEVIDEOVIEW = 14;

    private static final int LAYOUT_RECORDPLAYVIDEOVIEWER = 15;

    private static final int LAYOUT_REMOTEPLAYBACKVIDEOVIEW = 16;

    private static final int LAYOUT_VIEWDEVICEMENU = 17;

    /**
     * The highest code, 18, equals the number of layouts and the initial capacity of both lookup
     * tables.
     */
    private static final int LAYOUT_VIEWDEVICESUBMENU = 18;

    /**
     * Keyed by R.layout resource id and valued by the LAYOUT_ codes above, with one initial slot
     * per layout.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

    static {
        // Adding a layout takes four matching edits: a put here, a LAYOUT_ constant, a case in
        // getDataBinder and a tag entry in InnerLayoutIdLookup.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_import_item, LAYOUT_DEVICEIMPORTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_list_item, LAYOUT_DEVICELISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_online_item, LAYOUT_DEVICEONLINEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_edit, LAYOUT_FRAGMENTDEVICEEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_list, LAYOUT_FRAGMENTFILELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live, LAYOUT_FRAGMENTLIVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_online_devices, LAYOUT_FRAGMENTONLINEDEVICES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_record_play, LAYOUT_FRAGMENTRECORDPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_snapshot_display, LAYOUT_FRAGMENTSNAPSHOTDISPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel, LAYOUT_ITEMCHANNEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_channel, LAYOUT_ITEMLIVECHANNEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_device, LAYOUT_ITEMLIVEDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_video_view, LAYOUT_LIVEVIDEOVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.record_play_videoviewer, LAYOUT_RECORDPLAYVIDEOVIEWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_playback_video_view, LAYOUT_REMOTEPLAYBACKVIDEOVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_devicemenu, LAYOUT_VIEWDEVICEMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_devicesubmenu, LAYOUT_VIEWDEVICESUBMENU);
    }

    /**
     * Handles the single-root case. An unknown layout id falls through to null. A known id whose
     * root has no tag throws RuntimeException, and a tag other than the expected one throws
     * IllegalArgumentException naming the layout and the tag received.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.item_channel gives 10, while any layout id not put in the static
        // block gives 0 and skips the switch entirely.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // An untagged root is rejected before the switch, so that case gets the generic
            // RuntimeException rather than a per-layout IllegalArgumentException.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                // Calling equals on the literal tolerates a tag of any type: a tag that is not a
                // String simply fails the test and reaches the throw.
                case LAYOUT_DEVICEIMPORTITEM: {
                    if ("layout/device_import_item_0".equals(tag)) {
                        return new DeviceImportItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for device_import_item is invalid. Received: " + tag);
                }
                case LAYOUT_DEVICELISTITEM: {
                    if ("layout/device_list_item_0".equals(tag)) {
                        return new DeviceListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for device_list_item is invalid. Received: " + tag);
                }
                case LAYOUT_DEVICEONLINEITEM: {
                    if ("layout/device_online_item_0".equals(tag)) {
                        return new DeviceOnlineItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for device_online_item is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDEVICEEDIT: {
                    if ("layout/fragment_device_edit_0".equals(tag)) {
                        return new FragmentDeviceEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_edit is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFILELIST: {
                    if ("layout/fragment_file_list_0".equals(tag)) {
                        return new FragmentFileListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_file_list is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTLIVE: {
                    if ("layout/fragment_live_0".equals(tag)) {
                        return new FragmentLiveBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTONLINEDEVICES: {
                    if ("layout/fragment_online_devices_0".equals(tag)) {
                        return new FragmentOnlineDevicesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_online_devices is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTRECORDPLAY: {
                    if ("layout/fragment_record_play_0".equals(tag)) {
                        return new FragmentRecordPlayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_record_play is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSNAPSHOTDISPLAY: {
                    if ("layout/fragment_snapshot_display_0".equals(tag)) {
                        return new FragmentSnapshotDisplayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_snapshot_display is invalid. Received: " + tag);
                }
                // For example, a view from item_channel tagged "layout/item_channel_0" yields a
                // new ItemChannelBindingImpl. The same view tagged "layout/item_device_0" throws,
                // because the tag must match the layout id passed in, not just any known tag.
                case LAYOUT_ITEMCHANNEL: {
                    if ("layout/item_channel_0".equals(tag)) {
                        return new ItemChannelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channel is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMDEVICE: {
                    if ("layout/item_device_0".equals(tag)) {
                        return new ItemDeviceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMLIVECHANNEL: {
                    if ("layout/item_live_channel_0".equals(tag)) {
                        return new ItemLiveChannelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_channel is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMLIVEDEVICE: {
                    if ("layout/item_live_device_0".equals(tag)) {
                        return new ItemLiveDeviceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_device is invalid. Received: " + tag);
                }
                case LAYOUT_LIVEVIDEOVIEW: {
                    if ("layout/live_video_view_0".equals(tag)) {
                        return new LiveVideoViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_video_view is invalid. Received: " + tag);
                }
                case LAYOUT_RECORDPLAYVIDEOVIEWER: {
                    if ("layout/record_play_videoviewer_0".equals(tag)) {
                        return new RecordPlayVideoviewerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for record_play_videoviewer is invalid. Received: " + tag);
                }
                case LAYOUT_REMOTEPLAYBACKVIDEOVIEW: {
                    if ("layout/remote_playback_video_view_0".equals(tag)) {
                        return new RemotePlaybackVideoViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for remote_playback_video_view is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWDEVICEMENU: {
                    if ("layout/view_devicemenu_0".equals(tag)) {
                        return new ViewDevicemenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_devicemenu is invalid. Received: " + tag);
                }
                // The switch has no default branch, since every value above 0 that the lookup can
                // return has a case here.
                case LAYOUT_VIEWDEVICESUBMENU: {
                    if ("layout/view_devicesubmenu_0".equals(tag)) {
                        return new ViewDevicesubmenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_devicesubmenu is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup returned 0, meaning the layout id belongs to none of this
        // module's layouts.
        return null;
    }

    /**
     * The array overload returns null on every path. It returns at once for a null or empty array.
     * For a known layout it only checks that the first view carries a tag, throwing
     * RuntimeException if not, and still returns null.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view of the array is inspected; the others are never read.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Returns 0 for a null or unknown tag; otherwise it gives the resource id, so
     * "layout/item_live_device_0" gives R.layout.item_live_device.
     */
    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.layoutTags.get(tag);
        // The null check comes before unboxing, since unboxing a null Integer would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * As a static nested class, this holder is initialised on first use, so its map is filled the
     * first time getLayoutId reads it, not when the outer class loads.
     */
    static final class InnerLayoutIdLookup {
        /**
         * Keys are the exact tag strings getDataBinder compares against. Values are R.layout ids,
         * so this map runs the opposite way to INTERNAL_LAYOUT_ID_LOOKUP.
         */
        static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(18);

        static {
            layoutTags.put("layout/device_import_item_0", R.layout.device_import_item);
            layoutTags.put("layout/device_list_item_0", R.layout.device_list_item);
            layoutTags.put("layout/device_online_item_0", R.layout.device_online_item);
            layoutTags.put("layout/fragment_device_edit_0", R.layout.fragment_device_edit);
            layoutTags.put("layout/fragment_file_list_0", R.layout.fragment_file_list);
            layoutTags.put("layout/fragment_live_0", R.layout.fragment_live);
            layoutTags.put("layout/fragment_online_devices_0", R.layout.fragment_online_devices);
            layoutTags.put("layout/fragment_record_play_0", R.layout.fragment_record_play);
            layoutTags.put("layout/fragment_snapshot_display_0", R.layout.fragment_snapshot_display);
            layoutTags.put("layout/item_channel_0", R.layout.item_channel);
            layoutTags.put("layout/item_device_0", R.layout.item_device);
            layoutTags.put("layout/item_live_channel_0", R.layout.item_live_channel);
            layoutTags.put("layout/item_live_device_0", R.layout.item_live_device);
            layoutTags.put("layout/live_video_view_0", R.layout.live_video_view);
            layoutTags.put("layout/record_play_videoviewer_0", R.layout.record_play_videoviewer);
            layoutTags.put("layout/remote_playback_video_view_0", R.layout.remote_playback_video_view);
            layoutTags.put("layout/view_devicemenu_0", R.layout.view_devicemenu);
            layoutTags.put("layout/view_devicesubmenu_0", R.layout.view_devicesubmenu);
        }
    }

    /**
     * Builds a new list with new mapper instances on each call. Layouts from the base adapters and
     * the uisdk library are resolved by those mappers, not by this class.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Two entries: the base-adapters mapper and the uisdk library's mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dallatia.camviewplus.uisdk.UiSdkDataBinderMapper());
        return result;
    }
}
