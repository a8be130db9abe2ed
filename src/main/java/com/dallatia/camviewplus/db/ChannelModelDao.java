/*
 * Maps channels rows to ChannelModel objects and back using raw SQLiteDatabase calls. It uses the
 * database handle it is given and never opens or closes it.
 */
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
        // Cursor indexes follow the projection order: id, channel_no, name. Try-with-resources
        // closes the cursor even when a read throws, and a device with no channels yields an empty
        // list.
        try (Cursor cursor = db.query("channels", new String[]{"id", "channel_no", "name"}, "device_id = ?",
                new String[]{String.valueOf(deviceId)}, null, null, "channel_no")) {
            while (cursor.moveToNext()) {
                ChannelModel model = new ChannelModel();
                model.id = cursor.getLong(0);
                model.deviceId = deviceId;
                model.channelNo = cursor.getInt(1);
                model.name = cursor.getString(2);
                list.add(model);
            }
        }
        return list;
    }

    /** Inserts the model, sets its id and returns it. */
    public long insert(ChannelModel model) {
        ContentValues values = new ContentValues();
        values.put("device_id", model.deviceId);
        values.put("channel_no", model.channelNo);
        values.put("name", model.name);
        // SQLiteDatabase.insert returns -1 on failure, and that value is then stored as the
        // model's id.
        model.id = db.insert("channels", null, values);
        return model.id;
    }

    public void delete(ChannelModel model) {
        // Rows are matched by id only, so an id with no row deletes nothing.
        db.delete("channels", "id = ?", new String[]{String.valueOf(model.id)});
    }
}
