/*
 * Wraps one saved device: its DeviceModel, a DeviceSession that logs in with this object as the
 * SDK callback, and the channels it owns. Login results set the online flag of the device and of
 * all its channels together. onDeviceInfo sets the device type and creates any channels beyond
 * those already known.
 */
package com.dallatia.camviewplus.tv.model.data;

import androidx.databinding.ObservableBoolean;

import com.dallatia.camviewplus.common.task.TaskRunner;
import com.dallatia.camviewplus.db.DatabaseManager;
import com.dallatia.camviewplus.functions.DeviceSession;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.sdkwrapper.callback.DeviceCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A saved device, its login session and its channels. */
public final class RSDevice implements DeviceCallback {
    public DeviceModel model;
    public final DeviceSession session = new DeviceSession();
    public RSDefine.RSDeviceType deviceType;
    public final List<RSChannel> channels = new ArrayList<>();
    public final ObservableBoolean online = new ObservableBoolean(false);

    public RSDevice() {
        this(new DeviceModel());
    }

    public RSDevice(DeviceModel model) {
        this.model = model;
    }

    public void setModel(DeviceModel model) {
        this.model = model;
    }

    /** Logs in; a failed login leaves the session empty, so the next one reaches the device. */
    public RSDefine.RSErrorCode login() throws JSONException {
        RSDefine.RSErrorCode code = session.login(this);
        // Online follows only rs_success; any other code, such as a wrong password, marks the
        // device and every channel offline.
        setOnline(code == RSDefine.RSErrorCode.rs_success);
        return code;
    }

    /** Logs in in the background unless the device is online (Live calls it for every device). */
    public void loginIfOffline() {
        if (!online.get()) {
            // online is checked before the task is queued, and a JSONException from the login is
            // dropped, so the caller learns the outcome only through online.
            TaskRunner.execute(() -> {
                try {
                    login();
                } catch (JSONException ignored) {
                }
            });
        }
    }

    /** Logs out, e.g. when the device is deleted or its login changed. */
    public void release() {
        session.logout();
        setOnline(false);
    }

    /** The device tells its type and channel count at login; channels it adds are saved. */
    @Override
    public void onDeviceInfo(String json) {
        try {
            JSONObject info = new JSONObject(json);
            // An unknown type name throws IllegalArgumentException before the loop, so that report
            // adds no channels.
            deviceType = RSDefine.RSDeviceType.valueOf(info.getString("device type"));
            // The loop starts at the number of known channels, so only the extra ones are made and
            // none are removed. For example, 2 known channels and a count of 4 add CH3 and CH4
            // with channelNo 2 and 3.
            for (int no = channels.size(); no < info.getInt("channel count"); no++) {
                ChannelModel channel = new ChannelModel();
                channel.deviceId = model.id == null ? 0 : model.id;
                channel.channelNo = no;
                channel.name = "CH" + (no + 1);
                // A device that is not yet saved keeps its new channels only in memory, with
                // deviceId 0.
                if (model.id != null) {
                    DatabaseManager.daoSession.channelModelDao.insert(channel);
                }
                channels.add(new RSChannel(this, channel));
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void setOnline(boolean on) {
        online.set(on);
        for (RSChannel channel : channels) {
            channel.online.set(on);
        }
    }
}
