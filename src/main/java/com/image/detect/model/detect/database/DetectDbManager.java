/*
 * Reads and writes detection history rows in the table defined by DetectDbHelper; each row is
 * keyed by its SQLite rowid, which DetectData.id carries. Every public method opens its own helper
 * and database, performs one query, insert, update or delete, and closes both through close.
 * Failures are swallowed, so callers get defaults instead of exceptions: false, null, an empty
 * list, or no change. The basic row fields travel through DetectData. Each recognition kind's
 * reply is stored as a JSON string in its own column, reached through thin wrappers over
 * getDetectResponse and updateDetectResponse.
 */
package com.image.detect.model.detect.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetectDbManager
{
    /**
     * The order matters: getDetect and getDetects read the cursor by index 0 through 7 in exactly
     * this order when they build DetectData.
     */
    private final String[] columns = new String[] { DetectDbHelper.id,
            DetectDbHelper.path, DetectDbHelper.name, DetectDbHelper.type,
            DetectDbHelper.score, DetectDbHelper.detect,
            DetectDbHelper.identify, DetectDbHelper.time };
    /**
     * Single-column projections, so getDetectResponse can always read its one result at index 0.
     */
    private final String[] normal = new String[] { DetectDbHelper.normal };
    private final String[] logo = new String[] { DetectDbHelper.logo };
    private final String[] plant = new String[] { DetectDbHelper.plant };
    private final String[] animal = new String[] { DetectDbHelper.animal };
    private final String[] car = new String[] { DetectDbHelper.car };
    private final String[] dish = new String[] { DetectDbHelper.dish };
    private final String[] landmark = new String[] { DetectDbHelper.landmark };
    private final String[] ingredient = new String[] { DetectDbHelper.ingredient };
    private final String[] word = new String[] { DetectDbHelper.word };
    private final String[] people = new String[] { DetectDbHelper.people };
    private final String[] currency = new String[] { DetectDbHelper.currency };
    private final String[] qr = new String[] { DetectDbHelper.qr };

    public boolean isEmpty()
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Any error leaves count at 0, so a failed read reports the table as empty.
        int count = 0;
        try
        {
            db = new DetectDbHelper().getReadableDatabase();
            cursor = db.query(DetectDbHelper.tableName,
                    new String[] { "COUNT(1)" }, null, null, null, null, null);
            // COUNT always returns exactly one row, so the result of moveToFirst is not checked.
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        catch (Throwable e)
        {
        }
        close(cursor, db);
        return count <= 0;
    }

    // 获取通用物体检测响应
    public String getDetectNormal(DetectData data)
    {
        // Each getter in this group passes only its own kind's one-column projection; the row
        // lookup is shared in getDetectResponse.
        return getDetectResponse(data, normal);
    }

    // 获取商标和LOGO检测响应
    public String getDetectLogo(DetectData data)
    {
        return getDetectResponse(data, logo);
    }

    // 获取植物识别响应
    public String getDetectPlant(DetectData data)
    {
        return getDetectResponse(data, plant);
    }

    // 获取动物识别响应
    public String getDetectAnimal(DetectData data)
    {
        return getDetectResponse(data, animal);
    }

    // 获取车型识别响应
    public String getDetectCar(DetectData data)
    {
        return getDetectResponse(data, car);
    }

    // 获取菜品识别响应
    public String getDetectDish(DetectData data)
    {
        return getDetectResponse(data, dish);
    }

    // 获取地标识别响应
    public String getDetectLandMark(DetectData data)
    {
        return getDetectResponse(data, landmark);
    }

    // 获取果蔬和食材识别响应
    public String getDetectIngredient(DetectData data)
    {
        return getDetectResponse(data, ingredient);
    }

    // 获取文本识别响应
    public String getDetectWord(DetectData data)
    {
        return getDetectResponse(data, word);
    }

    // 获取人脸识别响应
    public String getDetectPeople(DetectData data)
    {
        return getDetectResponse(data, people);
    }

    // 获取纸币识别响应
    public String getDetectCurrency(DetectData data)
    {
        return getDetectResponse(data, currency);
    }

    // 获取二维码识别响应
    public String getDetectQr(DetectData data)
    {
        return getDetectResponse(data, qr);
    }

    /**
     * Returns null when no row has the id, when the column is empty, or when the query fails; the
     * caller cannot tell these cases apart.
     */
    private String getDetectResponse(DetectData data, String[] coloum)
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String json = null;
        try
        {
            db = new DetectDbHelper().getReadableDatabase();
            cursor = db.query(DetectDbHelper.tableName, coloum,
                    DetectDbHelper.id + "=?", new String[] {
                            Long.toString(data.id)
                    }, null, null, null, null);
            if (cursor.moveToFirst())
            {
                json = cursor.getString(0);
            }
        }
        catch (Throwable e)
        {
        }
        close(cursor, db);
        return json;
    }

    // 获取图像检测对象
    public DetectData getDetect(long id)
    {
        // Returns null when no row has this rowid or the query fails; otherwise a DetectData built
        // from the shared column list.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DetectData data = null;
        try
        {
            db = new DetectDbHelper().getReadableDatabase();
            cursor = db.query(DetectDbHelper.tableName, columns,
                    DetectDbHelper.id + "=?",
                    new String[] { Long.toString(id) }, null, null, null, null);
            if (cursor.moveToFirst())
            {
                data = new DetectData(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getFloat(4), cursor.getString(5),
                        cursor.getString(6), new Date(cursor.getLong(7)));
            }
        }
        catch (Throwable e)
        {
        }
        close(cursor, db);
        return data;
    }

    // 分页获取图像检测历史记录
    public List<DetectData> getDetects(DetectType type, Date date, int size)
    {
        // Pages through history newest first. Pass a null date for the first page, then pass the
        // time of the last item received to get older rows. Example: with size 20 and the last
        // item at time t, the next call returns up to 20 rows with time below t.
        List<DetectData> list = new ArrayList<DetectData>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            String selection = null;
            String[] selectionArgs = null;
            db = new DetectDbHelper().getReadableDatabase();
            // The normal type applies no kind filter, so it lists rows of every kind. Any other
            // type matches the detect column against the enum constant's name.
            if (type != DetectType.normal)
            {
                if (date == null)
                {
                    selection = DetectDbHelper.detect + "=?";
                    selectionArgs = new String[] { type.name() };
                }
                else
                {
                    selection = DetectDbHelper.time + "<? and "
                            + DetectDbHelper.detect + "=?";
                    selectionArgs = new String[] {
                            Long.toString(date.getTime()), type.name() };
                }
            }
            else
            {
                if (date != null)
                {
                    selection = DetectDbHelper.time + "<?";
                    selectionArgs = new String[] { Long.toString(date.getTime()) };
                }
            }
            // "0," + size is an SQL LIMIT with offset 0; pages move forward by the date bound, not
            // by an offset.
            cursor = db.query(DetectDbHelper.tableName, columns, selection,
                    selectionArgs, null, null, DetectDbHelper.time + " DESC",
                    "0," + size);
            while (cursor.moveToNext())
            {
                list.add(new DetectData(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getFloat(4), cursor.getString(5),
                        cursor.getString(6), new Date(cursor.getLong(7))));
            }
        }
        catch (Throwable e)
        {
        }
        close(cursor, db);
        return list;
    }

    // 删除指定的历史记录
    public void removeDetect(List<DetectData> list)
    {
        // The empty case is skipped because trimming the last character would remove the opening
        // parenthesis and leave invalid SQL.
        if (!list.isEmpty())
        {
            SQLiteDatabase db = null;
            try
            {
                StringBuilder sb = new StringBuilder();
                sb.append("(");
                for (DetectData detect : list)
                {
                    // Ids are joined straight into the IN clause. For ids 3 and 7 the builder
                    // holds "(3,7," and, after the trailing comma is removed, "(3,7)".
                    sb.append(detect.id).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                sb.append(")");

                db = new DetectDbHelper().getWritableDatabase();
                db.delete(DetectDbHelper.tableName,
                        DetectDbHelper.id + " in " + sb.toString(), null);
            }
            catch (Throwable e)
            {
            }
            close(null, db);
        }
    }

    // 添加图像检测
    public void addDetect(DetectData data)
    {
        SQLiteDatabase db = null;
        try
        {
            db = new DetectDbHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DetectDbHelper.path, data.path);
            values.put(DetectDbHelper.name, data.name);
            values.put(DetectDbHelper.type, data.type);
            values.put(DetectDbHelper.score, data.score);
            values.put(DetectDbHelper.detect, data.detect);
            values.put(DetectDbHelper.identify, data.identify);
            values.put(DetectDbHelper.time, data.time.getTime());
            // insert returns the new rowid, or -1 if the insert fails. The value is written back
            // so that later updates and reply reads address this row; an exception leaves id
            // unchanged.
            data.id = db.insert(DetectDbHelper.tableName, null, values);
        }
        catch (Throwable e)
        {
        }
        close(null, db);
    }

    // 更新物品识别
    public void updateDetect(DetectData data)
    {
        // Rewrites every basic field except time, so the row keeps its place in the time-ordered
        // history; the reply columns are left alone.
        SQLiteDatabase db = null;
        try
        {
            db = new DetectDbHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DetectDbHelper.path, data.path);
            values.put(DetectDbHelper.name, data.name);
            values.put(DetectDbHelper.type, data.type);
            values.put(DetectDbHelper.score, data.score);
            values.put(DetectDbHelper.detect, data.detect);
            values.put(DetectDbHelper.identify, data.identify);
            db.update(DetectDbHelper.tableName, values,
                    DetectDbHelper.id + "=?",
                    new String[] { Long.toString(data.id) });
        }
        catch (Throwable e)
        {
        }
        close(null, db);
    }

    // 更新物品识别
    public void updateDetectIdentify(long id, String identify)
    {
        SQLiteDatabase db = null;
        try
        {
            // Changes only the identify column of the row with this rowid.
            db = new DetectDbHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DetectDbHelper.identify, identify);
            db.update(DetectDbHelper.tableName, values,
                    DetectDbHelper.id + "=?", new String[] { Long.toString(id) });
        }
        catch (Throwable e)
        {
        }
        close(null, db);
    }

    // 更新通用物体检测响应
    public void updateDetectNormal(DetectData data, String json)
    {
        // Each updater in this group names its kind's column; the shared update is in
        // updateDetectResponse.
        updateDetectResponse(data, DetectDbHelper.normal, json);
    }

    // 更新商标和LOGO检测响应
    public void updateDetectLogo(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.logo, json);
    }

    // 更新植物识别响应
    public void updateDetectPlant(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.plant, json);
    }

    // 更新动物识别响应
    public void updateDetectAnimal(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.animal, json);
    }

    // 更新车型识别响应
    public void updateDetectCar(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.car, json);
    }

    // 更新菜品识别响应
    public void updateDetectDish(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.dish, json);
    }

    // 更新地标识别响应
    public void updateDetectLandMark(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.landmark, json);
    }

    // 更新果蔬和食材识别响应
    public void updateDetectIngredient(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.ingredient, json);
    }

    // 更新文本识别响应
    public void updateDetectWord(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.word, json);
    }

    // 更新人脸识别响应
    public void updateDetectPeople(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.people, json);
    }

    // 更新纸币识别响应
    public void updateDetectCurrency(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.currency, json);
    }

    // 更新二维码识别响应
    public void updateDetectQr(DetectData data, String json)
    {
        updateDetectResponse(data, DetectDbHelper.qr, json);
    }

    /**
     * column is one of DetectDbHelper's per-kind names. If no row matches the id, the update
     * changes nothing and raises no error.
     */
    private void updateDetectResponse(DetectData data, String column,
            String json)
    {
        SQLiteDatabase db = null;
        try
        {
            db = new DetectDbHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(column, json);
            db.update(DetectDbHelper.tableName, values,
                    DetectDbHelper.id + "=?",
                    new String[] { Long.toString(data.id) });
        }
        catch (Throwable e)
        {
        }
        close(null, db);
    }

    // 判断该图像检测是否存在
    public boolean isExist(DetectData data)
    {
        // Existence depends only on a row matching data.id; no other fields are compared.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean exist = false;
        try
        {
            db = new DetectDbHelper().getWritableDatabase();
            cursor = db.query(DetectDbHelper.tableName, columns,
                    DetectDbHelper.id + "=?",
                    new String[] { Long.toString(data.id) }, null, null, null,
                    null);
            exist = cursor.moveToFirst();
        }
        catch (Throwable e)
        {
        }
        close(cursor, db);
        return exist;
    }

    // 清除全部历史记录
    public void clearDetects()
    {
        SQLiteDatabase db = null;
        try
        {
            db = new DetectDbHelper().getWritableDatabase();
            // Deletes every row but keeps the table and its schema.
            db.delete(DetectDbHelper.tableName, null, null);
        }
        catch (Throwable e)
        {
        }
        close(null, db);
    }

    /**
     * Closes the cursor before its database. Null arguments are tolerated, so callers can use this
     * after a failure at any point.
     */
    private void close(Cursor cursor, SQLiteDatabase db)
    {
        if (cursor != null)
        {
            cursor.close();
        }
        if (db != null)
        {
            db.close();
        }
    }
}
