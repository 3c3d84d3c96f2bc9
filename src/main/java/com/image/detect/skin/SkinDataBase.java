/*
 * Stores skin records in the SQLite table skin, where each row is a rowid and an integer bg, with
 * insert, read, update and delete calls. Each method builds its own SkinDbHelper from the given
 * Context, opens the database, runs one statement, and closes the cursor and database in finally,
 * so no connection is held between calls. Any Throwable is swallowed, so a failure gives the
 * default result: true from isEmpty, null, an empty or partial list, false or -1.
 */
package com.image.detect.skin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SkinDataBase {
    public SkinDataBase() {
    }

    /**
     * Projection shared by the readers: index 0 is rowid, read as a long into the Skin id, and
     * index 1 is bg, read as an int.
     */
    private final String[] columns = new String[]{"rowid", "bg"};

    @SuppressWarnings("all")
    public boolean isEmpty(Context context) {
        SQLiteOpenHelper dbHelper = new SkinDbHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int count = 0;
        try {
            //read data
            db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // count(1) returns one row holding the row count; if anything throws, count stays
                // 0, so a failed read also reports the table as empty.
                cursor = db.query("skin", new String[]{"count(1)"}, null, null, null, null, null);
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }

        } catch (Throwable e) {
        } finally {
            close(cursor, db);
        }
        return count <= 0;
    }


    @SuppressWarnings("all")
    public void updateSkin(Context context, Skin code) {
        SQLiteOpenHelper dbHelper = new SkinDbHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues newValues = new ContentValues();
                newValues.put("bg", code.getBg());
                // Rows are matched by rowid and the number of updated rows is discarded, so an id
                // with no row changes nothing and reports nothing.
                db.update("skin", newValues, "rowid=?", new String[]{code.getId() + ""});
            }
        } catch (Throwable e) {
        } finally {
            close(null, db);
        }
    }

    public Skin getTopSkin(Context context) {
        SQLiteOpenHelper dbHelper = new SkinDbHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Skin skin = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // The limit "0,1" means offset 0 and at most one row; with no ORDER BY, SQLite's
                // row order decides which skin comes back.
                cursor = db.query("skin", columns, null, null, null, null, null, "0,1");
                if (cursor.moveToFirst()) {
                    skin = new Skin(
                            cursor.getLong(0),
                            cursor.getInt(1)
                    );
                }
            }

        } catch (Throwable e) {
        } finally {
            close(cursor, db);
        }
        return skin;
    }

    @SuppressWarnings("all")
    public Skin getSkin(Context context, long id) {
        SQLiteOpenHelper dbHelper = new SkinDbHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Skin skin = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // Returns null when no row has this rowid or the read fails.
                cursor = db.query("skin", columns, "rowid=?", new String[]{id + ""}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    skin = new Skin(
                            cursor.getLong(0),
                            cursor.getInt(1)
                    );
                }
            }

        } catch (Throwable e) {
        } finally {
            close(cursor, db);
        }
        return skin;
    }

    @SuppressWarnings("all")
    public List<Skin> getSkins(Context context) {
        SQLiteOpenHelper dbHelper = new SkinDbHelper(context);
        List<Skin> skinList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query("skin", columns, null, null, null, null, null);
                // The cursor starts before the first row, so moveToNext visits every row; if a
                // read fails midway, the skins read so far are still returned.
                while (cursor.moveToNext()) {
                    skinList.add(new Skin(
                            cursor.getLong(0),
                            cursor.getInt(1)
                    ));
                }
            }

        } catch (Throwable e) {
        } finally {
            close(cursor, db);
        }
        return skinList;
    }

    @SuppressWarnings("all")
    public boolean deleteSkin(Context context, long id) {
        SQLiteOpenHelper dbHelper = new SkinDbHelper(context);
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                // True only if at least one row with this rowid was removed; returning from inside
                // try still runs the finally close.
                int count = db.delete("skin", "rowid=" + id, null);
                return count > 0;
            }

        } catch (Throwable e) {
        } finally {
            close(null, db);
        }
        return false;
    }

    @SuppressWarnings("all")
    public long addCode(Context context, Skin code) {
        ContentValues values = new ContentValues();
        values.put("bg", code.getBg());
        long id = -1;
        SQLiteOpenHelper dbHelper = new SkinDbHelper(context);
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                // insert returns the new rowid, or -1 on an SQL error, and that value is written
                // into the passed Skin and returned; if the database is not open, the Skin keeps
                // its old id and -1 is returned.
                code.setId(db.insert("skin", null, values));
                id = code.getId();
            }

        } catch (Throwable e) {

        } finally {
            close(null, db);
        }
        return id;
    }

    @SuppressWarnings("all")
    public boolean clearCodes(Context context) {
        SQLiteOpenHelper dbHelper = new SkinDbHelper(context);
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                // A null where clause deletes every row, so true means at least one row existed.
                int count = db.delete("skin", null, null);
                return count > 0;
            }

        } catch (Throwable e) {

        } finally {
            close(null, db);
        }
        return false;
    }

    @SuppressWarnings("all")
    public boolean isExist(Context context, long id) {
        boolean isExist = false;
        SQLiteOpenHelper dbHelper = new SkinDbHelper(context);
        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // Same rowid lookup as getSkin, but it only checks that a row came back.
                cursor = db.query("skin", columns, "rowid=?", new String[]{id + ""}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    isExist = true;
                }
            }

        } catch (Throwable e) {
        } finally {
            close(cursor, db);
        }
        return isExist;
    }

    /**
     * The null checks let write paths pass null for the cursor, and they cover a database that
     * never opened.
     */
    private void close(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }

}
