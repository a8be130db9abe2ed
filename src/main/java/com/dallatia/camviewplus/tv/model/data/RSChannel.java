/*
 * Pairs a saved ChannelModel with its RSDevice and the observable live state the UI binds to:
 * stream type, online, playing and recording. RSDevice sets online for all of its channels at
 * once. Info carries the channel number under the name type.
 */
package com.dallatia.camviewplus.tv.model.data;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dallatia.camviewplus.tv.model.ChannelModel;

/** One channel of a device and its live state. */
public final class RSChannel {
    public final RSDevice device;
    public final ChannelModel model;
    public final ObservableField<RSDefine.StreamType> streamType = new ObservableField<>();
    public final ObservableBoolean online = new ObservableBoolean(false);
    public final ObservableBoolean playing = new ObservableBoolean(false);
    public final ObservableBoolean recording = new ObservableBoolean(false);
    public final Privilege privilege = new Privilege();
    public final Info info;

    public RSChannel(RSDevice device, ChannelModel model) {
        this.device = device;
        this.model = model;
        // Info.type is the channel's device-side number; for example, channelNo 2 gives type 2.
        info = new Info(model.channelNo);
    }

    /** Flood light and siren are parts of a camera, so only IPC channels have them. */
    public boolean supportFloodLight() {
        // deviceType is null until the device reports it, so before then every channel reports no
        // flood light and no siren.
        return device.deviceType == RSDefine.RSDeviceType.IPC;
    }

    public boolean supportSiren() {
        return supportFloodLight();
    }

    /** The user's rights on the channel (7 record, 8 snapshot); the SDK reports none, so all are granted. */
    public static final class Privilege {
        public boolean hasPermission(int code) {
            return true;
        }
    }

    /** type: what the device's parameter commands (message 715) name the channel by. */
    public static final class Info {
        public final int type;

        Info(int type) {
            this.type = type;
        }
    }
}
