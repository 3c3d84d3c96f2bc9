/*
 * Stores and reads DetectData rows in the detect table defined by DetectDataHelper. Each public
 * method that reaches the database builds its own helper from the Context, opens the database,
 * runs one statement, and closes cursor and database in finally through close, so no connection
 * outlives a call and callers need no call order. Exceptions are swallowed and the method returns
 * its starting value instead: true from isEmpty, null, an empty list, false, or -1. The detail
 * column is kept apart from the other columns and is read and written only by getDetectDetail and
 * updateDetectDetail.
 */
package com.image.detect.model.detect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetectDataBase {
    /**
     * The order matters: getDetect and getDetects read cursor indexes 0 to 5 as rowid, path, name,
     * root, identify and time, so reordering this array shifts every field.
     */
    private final String[] tableColumns = {DetectDataHelper.id, DetectDataHelper.path, DetectDataHelper.name
            , DetectDataHelper.root, DetectDataHelper.identify, DetectDataHelper.time};

    private final String[] detailColumns = {DetectDataHelper.detail};

    /**
     * Counts every row with count(1), an aggregate that always returns one row, even on an empty
     * table. If opening or the query fails, count stays 0 and the method reports the table as
     * empty.
     */
    public boolean isEmpty(Context context) {
        SQLiteOpenHelper helper = new DetectDataHelper(context);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int count = 0;

        try {
            database = helper.getReadableDatabase();

            if (database.isOpen()) {
                cursor = database.query(DetectDataHelper.tableName, new String[]{"count(1)"},
                        null, null, null, null, null);
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }

        } catch (Throwable throwable) {
            // 数据库操作失败
        } finally {
            close(cursor, database);
        }

        return count <= 0;
    }

    /**
     * Looks up the detail column by data.id; returns null when no row matches, when the stored
     * detail is null, or on any failure.
     */
    public String getDetectDetail(Context context, DetectData data) {
        SQLiteOpenHelper helper = new DetectDataHelper(context);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        String detail = null;

        try {
            database = helper.getReadableDatabase();

            if (database.isOpen()) {
                cursor = database.query(DetectDataHelper.tableName, detailColumns,
                        DetectDataHelper.id + "=?", new String[]{data.id + ""}, null, null, null, null);

                if (cursor.moveToFirst()) {
                    detail = cursor.getString(0);
                }
            }

        } catch (Throwable throwable) {
            // 数据库操作失败
        } finally {
            close(cursor, database);
        }

        return detail;
    }

    /**
     * Returns null when no row has this id or the query fails.
     */
    public DetectData getDetect(Context context, long id) {
        SQLiteOpenHelper helper = new DetectDataHelper(context);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        DetectData data = null;

        try {
            database = helper.getReadableDatabase();

            if (database.isOpen()) {
                cursor = database.query(DetectDataHelper.tableName, tableColumns,
                        DetectDataHelper.id + "=?", new String[]{id + ""}, null, null, null, null);

                if (cursor.moveToFirst()) {
                    // The 0 and DetectType.normal.name() arguments are not stored in the table, so
                    // every loaded record gets these fixed values; time is stored as epoch
                    // milliseconds and is turned back into a Date here.
                    data = new DetectData(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), 0, DetectType.normal.name(), cursor.getString(4), new Date(cursor.getLong(5)));
                }
            }

        } catch (Throwable throwable) {
            // 数据库操作失败
        } finally {
            close(cursor, database);
        }

        return data;
    }

    /**
     * Pages through records newest first. With a null startTime the newest rows are returned;
     * otherwise only rows strictly older than startTime are returned, so passing the time of the
     * last item from the previous page fetches the next page.
     */
    public List<DetectData> getDetects(Context context, Date startTime, int limit) {
        SQLiteOpenHelper helper = new DetectDataHelper(context);

        List<DetectData> dataList = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = helper.getReadableDatabase();

            if (database.isOpen()) {
                String selection = null;
                String[] selectionArgs = null;

                if (startTime != null) {
                    selection = DetectDataHelper.time + "<?";
                    selectionArgs = new String[]{startTime.getTime() + ""};
                }

                cursor = database.query(DetectDataHelper.tableName, tableColumns, selection, selectionArgs
                        , null, null, DetectDataHelper.time + " DESC", "0," + limit);

                while (cursor.moveToNext()) {
                    dataList.add(new DetectData(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), 0, DetectType.normal.name(), cursor.getString(4), new Date(cursor.getLong(5))));
                }
            }

        } catch (Throwable throwable) {
            // 数据库操作失败
        } finally {
            close(cursor, database);
        }

        return dataList;
    }

    /**
     * Returns true only when at least one row with data.id was removed; a null data, a missing row
     * or a failure all give false.
     */
    public boolean deleteDetect(Context context, DetectData data) {
        boolean success = false;

        if (data != null) {
            SQLiteOpenHelper helper = new DetectDataHelper(context);
            SQLiteDatabase database = null;

            try {
                database = helper.getWritableDatabase();

                if (database.isOpen()) {
                    int rowCount = database.delete(DetectDataHelper.tableName,
                            DetectDataHelper.id + "=" + data.id, null);

                    if (rowCount > 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                }

            } catch (Throwable throwable) {
                // 数据库操作失败
            } finally {
                close(null, database);
            }
        }

        return success;
    }

    /**
     * Inserts path, name, type (into the root column), identify and time, and leaves detail null
     * until updateDetectDetail runs. Returns the new rowid and also writes it into data.id.
     */
    public long addDetect(Context context, DetectData data) {
        long id = -1;

        if (data != null) {
            SQLiteOpenHelper helper = new DetectDataHelper(context);
            SQLiteDatabase database = null;

            try {
                database = helper.getWritableDatabase();

                if (database.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put(DetectDataHelper.path, data.path);
                    values.put(DetectDataHelper.name, data.name);
                    values.put(DetectDataHelper.root, data.type);
                    values.put(DetectDataHelper.identify, data.identify);
                    // A null data.time throws here, before the insert; the catch below then leaves
                    // id at -1 and data.id unchanged.
                    values.put(DetectDataHelper.time, data.time.getTime());
                    id = database.insert(DetectDataHelper.tableName, null, values);

                    // insert returns -1 on error, and that value is copied into data.id as well.
                    data.id = id;
                }

            } catch (Throwable throwable) {
                // 数据库操作失败
            } finally {
                close(null, database);
            }
        }

        return id;
    }

    /**
     * Rewrites path, name, root and identify for the row with data.id, leaving time and detail
     * untouched. Nothing is reported back, and an id with no matching row changes nothing.
     */
    public void updateDetect(Context context, DetectData data) {
        if (data != null) {
            SQLiteOpenHelper helper = new DetectDataHelper(context);
            SQLiteDatabase database = null;

            try {
                database = helper.getWritableDatabase();

                if (database.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put(DetectDataHelper.path, data.path);
                    values.put(DetectDataHelper.name, data.name);
                    values.put(DetectDataHelper.root, data.type);
                    values.put(DetectDataHelper.identify, data.identify);
                    database.update(DetectDataHelper.tableName, values, DetectDataHelper.id + "=?", new String[]{data.id + ""});
                }
            } catch (Throwable throwable) {
                // 数据库操作失败
            } finally {
                close(null, database);
            }
        }
    }

    /**
     * A null detail is skipped rather than written, so this method cannot reset a stored detail to
     * null.
     */
    public void updateDetectDetail(Context context, DetectData data, String detail) {
        if (data != null && detail != null) {
            SQLiteOpenHelper helper = new DetectDataHelper(context);
            SQLiteDatabase database = null;

            try {
                database = helper.getWritableDatabase();

                if (database.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put(DetectDataHelper.detail, detail);
                    database.update(DetectDataHelper.tableName, values, DetectDataHelper.id + "=?", new String[]{data.id + ""});
                }
            } catch (Throwable throwable) {
                // 数据库操作失败
            } finally {
                close(null, database);
            }
        }
    }

    /**
     * Returns true only when a row with data.id is found; a null data or a failed query gives
     * false.
     */
    public boolean isExist(Context context, DetectData data) {
        boolean exist = false;
        if (data != null) {
            SQLiteOpenHelper helper = new DetectDataHelper(context);
            SQLiteDatabase database = null;
            Cursor cursor = null;

            try {
                database = helper.getWritableDatabase();

                if (database.isOpen()) {
                    cursor = database.query(DetectDataHelper.tableName, tableColumns
                            , DetectDataHelper.id + "=?", new String[]{data.id + ""}
                            , null, null, null, null);

                    if (cursor.moveToFirst()) {
                        exist = true;
                    }
                }
            } catch (Throwable throwable) {
                // 数据库操作失败
            } finally {
                close(cursor, database);
            }
        }

        return exist;
    }

    /**
     * Deletes every row; returns false both on failure and when the table was already empty,
     * because no rows were removed.
     */
    public boolean clearDetects(Context context) {
        SQLiteOpenHelper helper = new DetectDataHelper(context);
        SQLiteDatabase database = null;
        boolean flag = false;

        try {
            database = helper.getWritableDatabase();

            if (database.isOpen()) {
                int rowCount = database.delete(DetectDataHelper.tableName, null, null);
                if (rowCount > 0) {
                    flag = true;
                } else {
                    flag = false;
                }
            }

        } catch (Throwable throwable) {
            // 数据库操作失败
        } finally {
            close(null, database);
        }

        return flag;
    }

    /**
     * Accepts nulls for either argument and closes the cursor before its database.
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
