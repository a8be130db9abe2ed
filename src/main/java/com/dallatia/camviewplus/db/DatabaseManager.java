/*
 * Static holders with no setup of their own. Each field stays null until assigned, and any code
 * may reassign it.
 */
package com.dallatia.camviewplus.db;

import android.database.sqlite.SQLiteDatabase;

/** The app-wide database objects, set once in DallaTiaApplication.onCreate. */
public final class DatabaseManager {
    public static DatabaseHelper helper;
    public static SQLiteDatabase database;
    public static DaoSession daoSession;
    public static DaoSession session;

    private DatabaseManager() {
    }
}
