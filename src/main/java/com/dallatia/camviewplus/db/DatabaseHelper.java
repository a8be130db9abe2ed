/*
 * Schema version 1. onCreate builds both tables only when the database file is first created, and
 * onUpgrade does nothing. channels.device_id is a plain integer with no foreign key, so the two
 * tables are linked only by the DAOs' queries.
 */
package com.dallatia.camviewplus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens the app database with the devices and channels tables. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE devices (id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, port INTEGER,"
                + " user_name TEXT, password TEXT)");
        db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY AUTOINCREMENT, device_id INTEGER,"
                + " channel_no INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
