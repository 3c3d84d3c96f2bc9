/*
 * Defines the database file name, version, table and column names that DetectDataBase uses, and
 * creates the detect table when the database is first opened. The package-private constructor
 * means only code in this package can build the helper.
 */
package com.image.detect.model.detect.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DetectDataHelper extends SQLiteOpenHelper {
    private static final String table = "com.image.detect.db";
    private static final int tableVersion = 1;

    public static final String tableName = "detect";
    /**
     * rowid is SQLite's implicit row key; onCreate declares no id column, so rows are addressed
     * through it.
     */
    public static final String id = "rowid";
    public static final String path = "path";
    public static final String name = "name";
    public static final String root = "root";
    public static final String identify = "identify";
    public static final String detail = "detail";
    public static final String time = "time";

    DetectDataHelper(Context context) {
        super(context, table, null, tableVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + tableName + " (" + path + " text, " + name + " text, " + root + " text, "
                + identify + " identify, " + detail + " text, " + time + " integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + tableName);
        onCreate(db);
    }
}
