/*
 * Reads and writes skins in the skin table. Every method opens its own SkinDbHelper and database,
 * runs one operation, swallows any Throwable, then closes the cursor and database. Callers
 * therefore never see errors: reads fall back to empty or null results, and failed writes silently
 * do nothing. Rows are mapped to Skin through the order of the columns array, rowid first and bg
 * second.
 */
package com.image.detect.skin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    private final String[] columns;

    public SkinManager() {
        // getSkin(Cursor) relies on this order: index 0 is the id and index 1 is bg.
        columns = new String[]{SkinDbHelper.id, SkinDbHelper.bg};
    }

    /**
     * Counts rows with COUNT(1). On any failure, count stays 0, so an unreadable database reports
     * itself as empty.
     */
    public boolean isEmpty() {
        Cursor cursor = null;
        SQLiteDatabase database = null;

        int count = 0;
        try {
            SkinDbHelper dbHelper = new SkinDbHelper();
            database = dbHelper.getReadableDatabase();
            cursor = database.query(SkinDbHelper.table, new String[]{"COUNT(1)"}, null, null, null, null, null);
            cursor.moveToFirst();

            count = cursor.getInt(0);
        } catch (Throwable ignored) {
        }
        close(cursor, database);

        return count <= 0;
    }

    /**
     * Returns all rows in table order. The list is empty, never null, when the table is empty or
     * the read fails.
     */
    public List<Skin> getSkins() {
        List<Skin> skinList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = null;

        try {
            SkinDbHelper dbHelper = new SkinDbHelper();
            database = dbHelper.getReadableDatabase();
            cursor = database.query(SkinDbHelper.table, columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                skinList.add(getSkin(cursor));
            }
        } catch (Throwable ignored) {
        }
        close(cursor, database);

        return skinList;
    }

    public Skin getTopSkin() {
        Cursor cursor = null;
        SQLiteDatabase database = null;

        Skin skin = null;
        try {
            SkinDbHelper dbHelper = new SkinDbHelper();
            database = dbHelper.getReadableDatabase();
            // The limit "0,1" means offset 0 and one row. With no ORDER BY, this is whichever row
            // SQLite returns first. The result is null when the table is empty.
            cursor = database.query(SkinDbHelper.table, columns, null, null, null, null, null, "0,1");
            if (cursor.moveToFirst()) {
                skin = getSkin(cursor);
            }
        } catch (Throwable ignored) {
        }
        close(cursor, database);

        return skin;
    }

    public Skin getSkin(long id) {
        Cursor cursor = null;
        SQLiteDatabase database = null;

        Skin skin = null;
        try {
            SkinDbHelper dbHelper = new SkinDbHelper();
            database = dbHelper.getReadableDatabase();
            // Matches on rowid, with the id bound as a string argument. The result is null when no
            // row has that id.
            cursor = database.query(SkinDbHelper.table, columns, SkinDbHelper.id + "=?", new String[]{Long.toString(id)}, null, null, null, null);
            if (cursor.moveToFirst()) {
                skin = getSkin(cursor);
            }
        } catch (Throwable ignored) {
        }

        close(cursor, database);

        return skin;
    }

    public void addSkin(Skin skin) {
        SQLiteDatabase database = null;

        try {
            SkinDbHelper dbHelper = new SkinDbHelper();
            database = dbHelper.getWritableDatabase();
            // The new rowid is written back into skin.id; SQLiteDatabase.insert returns -1 when
            // the insert fails.
            skin.id = database.insert(SkinDbHelper.table, null, getValues(skin));
        } catch (Throwable ignored) {
        }

        close(null, database);
    }

    public void addSkins(List<Skin> skins) {
        SQLiteDatabase database = null;

        try {
            SkinDbHelper dbHelper = new SkinDbHelper();
            database = dbHelper.getWritableDatabase();
            //批量添加
            for (int i = 0; i < skins.size(); i++) {
                Skin skin = skins.get(i);
                skin.id = database.insert(SkinDbHelper.table, null, getValues(skin));
            }
        } catch (Throwable ignored) {
        }

        close(null, database);
    }

    public void updateSkin(Skin skin) {
        SQLiteDatabase database = null;

        try {
            SkinDbHelper dbHelper = new SkinDbHelper();
            database = dbHelper.getWritableDatabase();
            // Updates only the row whose rowid equals skin.id; bg is the only column written.
            database.update(SkinDbHelper.table, getValues(skin), SkinDbHelper.id + "=?", new String[]{Long.toString(skin.id)});
        } catch (Throwable ignored) {
        }

        close(null, database);
    }

    public void removeSkin(long id) {
        SQLiteDatabase database = null;

        try {
            SkinDbHelper dbHelper = new SkinDbHelper();
            database = dbHelper.getWritableDatabase();
            // The id is concatenated into the where clause; because it is a long, it can only
            // contribute digits and a minus sign.
            database.delete(SkinDbHelper.table, SkinDbHelper.id + "=" + id, null);
        } catch (Throwable ignored) {
        }

        close(null, database);
    }

    public void clearSkins() {
        SQLiteDatabase database = null;

        try {
            SkinDbHelper dbHelper = new SkinDbHelper();
            database = dbHelper.getWritableDatabase();
            // A null where clause deletes every row.
            database.delete(SkinDbHelper.table, null, null);
        } catch (Throwable ignored) {
        }

        close(null, database);
    }

    private ContentValues getValues(Skin skin) {
        ContentValues values = new ContentValues();
        values.put(SkinDbHelper.bg, skin.bg);
        return values;
    }

    private Skin getSkin(Cursor cursor) {
        // Valid only for cursors projected with columns; the COUNT(1) cursor in isEmpty has a
        // different shape.
        Skin skin = new Skin(cursor.getLong(0), cursor.getInt(1));
        return skin;
    }

    /**
     * Both checks are needed because a failure before the database or cursor is opened leaves that
     * variable null.
     */
    private void close(Cursor cursor, SQLiteDatabase database) {
        if (cursor != null) {
            cursor.close();
        }
        if (database != null) {
            database.close();
        }
    }
}
