package com.dallatia.camviewplus.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallatia.camviewplus.tv.model.ChannelModel;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes ChannelModel rows of the channels table. */
public class ChannelModelDao {
    private final SQLiteDatabase db;

    ChannelModelDao(SQLiteDatabase db) {
        this.db = db;
    }

    /** The channels of one device, by channel number. */
    public List<ChannelModel> loadByDevice(long deviceId) {
        List<ChannelModel> list = new ArrayList<>();
        try (Cursor c = db.query("channels", new String[]{"id", "channel_no", "name"}, "device_id = ?",
                new String[]{String.valueOf(deviceId)}, null, null, "channel_no")) {
            while (c.moveToNext()) {
                ChannelModel m = new ChannelModel();
                m.id = c.getLong(0);
                m.deviceId = deviceId;
                m.channelNo = c.getInt(1);
                m.name = c.getString(2);
                list.add(m);
            }
        }
        return list;
    }

    /** Inserts the model, sets its id and returns it. */
    public long insert(ChannelModel model) {
        ContentValues v = new ContentValues();
        v.put("device_id", model.deviceId);
        v.put("channel_no", model.channelNo);
        v.put("name", model.name);
        model.id = db.insert("channels", null, v);
        return model.id;
    }

    public void delete(ChannelModel model) {
        db.delete("channels", "id = ?", new String[]{String.valueOf(model.id)});
    }
}
