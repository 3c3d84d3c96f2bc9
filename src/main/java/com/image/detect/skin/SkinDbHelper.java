/*
 * Opens the local skin database. Its single table stores one integer bg per row and is keyed by
 * SQLite's implicit rowid, which SkinManager reads as the skin id. Any version upgrade drops the
 * table and recreates it empty, so stored skins are lost.
 */
package com.image.detect.skin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.image.detect.MainApplication;

public class SkinDbHelper extends SQLiteOpenHelper {
    private static final String name = "com.image.detect.skin.db";
    private static final int version = 3;

    public static final String table = "skin";
    public static final String id = "rowid";
    public static final String bg = "bg";

    /**
     * Uses the application context so callers need not pass one; SkinManager uses this form.
     */
    public SkinDbHelper() {
        super(MainApplication.getApplication(), name, null, version);
    }

    // SkinDataBase 使用的构造
    public SkinDbHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + table + " (" +
                bg + " integer" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("drop table if exists " + table);
        onCreate(sqLiteDatabase);
    }
}
