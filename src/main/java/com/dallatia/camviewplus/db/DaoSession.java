/*
 * Holds one DAO per table over a shared database. newSession builds another session with fresh
 * DAOs on the same handle, so both sessions see the same data.
 */
package com.dallatia.camviewplus.db;

import android.database.sqlite.SQLiteDatabase;

import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;

/** Entry point to the DAOs of one database. */
public class DaoSession {
    private final SQLiteDatabase db;
    public final DeviceModelDao deviceModelDao;
    public final ChannelModelDao channelModelDao;

    public DaoSession(SQLiteDatabase db) {
        this.db = db;
        deviceModelDao = new DeviceModelDao(db);
        channelModelDao = new ChannelModelDao(db);
    }

    public DaoSession newSession() {
        return new DaoSession(db);
    }

    /** Deletes a DeviceModel or ChannelModel row. */
    public void delete(Object entity) {
        // Anything that is not a DeviceModel is cast to ChannelModel, so any other type throws
        // ClassCastException. Deleting a device removes only its devices row and leaves its
        // channel rows.
        if (entity instanceof DeviceModel) {
            deviceModelDao.delete((DeviceModel) entity);
        } else {
            channelModelDao.delete((ChannelModel) entity);
        }
    }
}
