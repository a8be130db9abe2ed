/*
 * Keeps the saved devices in memory as RSDevice objects, each with its channels, and writes every
 * change through the DAO before it touches the list. The single instance is built, and the whole
 * table read, when the class is first used, so DatabaseManager.daoSession must be ready by then.
 * Lookups scan the list linearly by database id.
 */
package com.dallatia.camviewplus.tv.model.data;

import com.dallatia.camviewplus.db.DaoSession;
import com.dallatia.camviewplus.db.DatabaseManager;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The saved devices, loaded from the database once DatabaseManager is set. */
public final class DeviceRepository {
    public static final DeviceRepository INSTANCE = new DeviceRepository();
    public final List<RSDevice> devices = new ArrayList<>();

    DeviceRepository() {
        DaoSession dao = DatabaseManager.daoSession;
        for (DeviceModel model : dao.deviceModelDao.loadAll()) {
            RSDevice device = new RSDevice(model);
            for (ChannelModel channel : dao.channelModelDao.loadByDevice(model.id)) {
                device.channels.add(new RSChannel(device, channel));
            }
            devices.add(device);
        }
    }

    /** Saves and logs in a new device; false if one with the same address and port is present. */
    public boolean addDevice(RSDevice device) throws JSONException {
        // Duplicates are judged by address and port together, so the same address on another port
        // counts as a new device.
        for (RSDevice saved : devices) {
            if (saved.model.address.equals(device.model.address) && saved.model.port == device.model.port) {
                return false;
            }
        }
        // The row is written before the device joins the list and before login, so a failed login
        // still leaves the device saved and listed.
        DatabaseManager.daoSession.deviceModelDao.insert(device.model);
        devices.add(device);
        device.login();
        return true;
    }

    /** Saves an edited device and logs it in again with its new login; false when its row was not written. */
    public boolean updateDevice(RSDevice device) {
        // A count of zero means no row matched the model's id, and the live session is then left
        // as it was.
        if (DatabaseManager.daoSession.deviceModelDao.update(device.model) == 0) {
            return false;
        }
        // Logging out first clears online, so loginIfOffline then starts a fresh login with the
        // new fields.
        device.release();
        device.loginIfOffline();
        return true;
    }

    public RSDevice getDevice(long deviceId) {
        for (RSDevice device : devices) {
            // model.id is unboxed for this comparison, so every listed device must have its id
            // set.
            if (device.model.id == deviceId) {
                return device;
            }
        }
        return null;
    }

    public RSChannel getChannel(long channelId) {
        for (RSDevice device : devices) {
            for (RSChannel channel : device.channels) {
                if (channel.model.id == channelId) {
                    return channel;
                }
            }
        }
        return null;
    }
}
