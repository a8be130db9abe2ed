/*
 * Maps devices rows to DeviceModel objects using raw SQLiteDatabase calls. insert and update build
 * their columns through the same values method, so the set of written columns always matches.
 * Every single-row lookup uses the model's id.
 */
package com.dallatia.camviewplus.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallatia.camviewplus.tv.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes DeviceModel rows of the devices table. */
public class DeviceModelDao {
    private final SQLiteDatabase db;

    DeviceModelDao(SQLiteDatabase db) {
        this.db = db;
    }

    public List<DeviceModel> loadAll() {
        List<DeviceModel> list = new ArrayList<>();
        // Rows come back in id order, and since AUTOINCREMENT ids only grow, this is insertion
        // order. Cursor indexes follow the projection order.
        try (Cursor cursor = db.query("devices", new String[]{"id", "address", "port", "user_name", "password"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                DeviceModel model = new DeviceModel();
                model.id = cursor.getLong(0);
                model.address = cursor.getString(1);
                model.port = cursor.getInt(2);
                model.userName = cursor.getString(3);
                model.password = cursor.getString(4);
                list.add(model);
            }
        }
        return list;
    }

    /** Inserts the model, sets its id and returns it. */
    public long insert(DeviceModel model) {
        // SQLiteDatabase.insert returns -1 on failure, and that value then becomes model.id.
        model.id = db.insert("devices", null, values(model));
        return model.id;
    }

    /** Returns the count of rows written: 0 when the model's row is gone. */
    public int update(DeviceModel model) {
        // Every column is overwritten, including a user name or password left null in the model.
        return db.update("devices", values(model), "id = ?", new String[]{String.valueOf(model.id)});
    }

    public void delete(DeviceModel model) {
        db.delete("devices", "id = ?", new String[]{String.valueOf(model.id)});
    }

    /**
     * The id column is left out, so SQLite assigns it on insert and update leaves it unchanged.
     */
    private static ContentValues values(DeviceModel model) {
        ContentValues values = new ContentValues();
        values.put("address", model.address);
        values.put("port", model.port);
        values.put("user_name", model.userName);
        values.put("password", model.password);
        return values;
    }
}
