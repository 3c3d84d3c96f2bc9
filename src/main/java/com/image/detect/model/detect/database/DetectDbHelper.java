/*
 * Defines the SQLite schema for the detection history: one table holding a row per image. Each row
 * keeps the path, name, type, score, detect kind, identify text and time, plus one text column per
 * recognition kind for that kind's stored reply. DetectDbManager builds all its queries from the
 * column-name constants defined here. onCreate builds the full current layout. onUpgrade adds the
 * columns introduced at each version step and, if any step throws, rebuilds the table empty.
 */
package com.image.detect.model.detect.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.image.detect.MainApplication;

public final class DetectDbHelper extends SQLiteOpenHelper
{
    /**
     * This is the database file name given to SQLiteOpenHelper, not the name of the table.
     */
    private static final String table = "com.image.detect.db";
    /**
     * Raising this makes the framework call onUpgrade on existing databases. A new column
     * therefore has to be added both in onCreate and as a new oldVersion step in onUpgrade.
     */
    private static final int tableVersion = 6;

    public static final String tableName = "detect";
    /**
     * rowid is SQLite's implicit row key. It is not declared in onCreate, but it can be selected
     * and filtered like a column, and it is the value insert returns.
     */
    public static final String id = "rowid";
    public static final String path = "path";
    public static final String name = "name";
    public static final String type = "type";
    public static final String score = "score";
    public static final String detect = "detect";
    public static final String identify = "identify";
    public static final String time = "time";

    /**
     * Each of these names a column that holds the stored reply for one recognition kind.
     */
    public static final String normal = "normal";
    public static final String logo = "logo";
    public static final String plant = "plant";
    public static final String animal = "animal";
    public static final String car = "car";
    public static final String dish = "dish";
    public static final String landmark = "landmark";
    public static final String ingredient = "ingredient";
    public static final String word = "word";
    public static final String people = "people";
    public static final String currency = "currency";
    public static final String qr = "qr";

    public DetectDbHelper()
    {
        // Uses the application context, so a helper can be created anywhere; DetectDbManager
        // creates a new one for every call.
        super(MainApplication.getApplication(), table, null, tableVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // There is no explicit key column; rows are addressed by the implicit rowid.
        db.execSQL("create table " + tableName + " (" + path + " text, "
                + name + " text, " + type + " text, " + detect + " text, "
                + identify + " text, " + score + " float, " + normal + " text, "
                + logo + " text, " + plant + " text, " + animal + " text, "
                + car + " text, " + dish + " text, " + landmark + " text, "
                + ingredient + " text, " + word + " text, " + people + " text, "
                + currency + " text, " + qr + " text, " + time + " integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            // The blocks have no else, so the steps accumulate: oldVersion 3, for example, runs
            // the 3, 4 and 5 blocks and adds ingredient, word, people, qr and currency in that
            // order.
            if (oldVersion <= 1)
            {
                db.execSQL("alter table " + tableName + " add " + type
                        + " text");
                db.execSQL("alter table " + tableName + " add " + detect
                        + " text");
                db.execSQL("alter table " + tableName + " add " + normal
                        + " text");
                db.execSQL("alter table " + tableName + " add " + logo
                        + " text");
                db.execSQL("alter table " + tableName + " add " + plant
                        + " text");
                db.execSQL("alter table " + tableName + " add " + animal
                        + " text");
                db.execSQL("alter table " + tableName + " add " + car + " text");
                db.execSQL("alter table " + tableName + " add " + dish
                        + " text");
                db.execSQL("alter table " + tableName + " add " + landmark
                        + " text");

                db.execSQL("update " + tableName + " set " + type + "= root,"
                        + detect + "='normal'");
            }
            if (oldVersion <= 2)
            {
                db.execSQL("alter table " + tableName + " add " + score
                        + " float");
            }
            if (oldVersion <= 3)
            {
                db.execSQL("alter table " + tableName + " add " + ingredient
                        + " text");
                db.execSQL("alter table " + tableName + " add " + word
                        + " text");
                db.execSQL("alter table " + tableName + " add " + people
                        + " text");
            }
            if (oldVersion <= 4)
            {
                db.execSQL("alter table " + tableName + " add " + qr + " text");
            }
            if (oldVersion <= 5)
            {
                db.execSQL("alter table " + tableName + " add " + currency
                        + " text");
            }
        }
        catch (Throwable e)
        {
            // If any step throws, for example because a column already exists, the table is
            // dropped and recreated with the current schema, and every history row is lost.
            db.execSQL("drop table if exists " + tableName);
            onCreate(db);
        }
    }
}
