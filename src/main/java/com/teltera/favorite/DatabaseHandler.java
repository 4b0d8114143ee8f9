/*
 * Keeps saved favorites in one SQLite table, one row per Pojo: an integer id plus twelve text
 * columns. AddtoFavorite writes a row, getAllData and getFavRow read rows back into Pojo objects
 * by column position, and RemoveFav deletes rows by their sid value. The column order declared in
 * onCreate must match the cursor indices 0 to 12 used by both readers. The nested DatabaseManager
 * enum keeps one shared helper and one open database, tracked by a closed flag.
 */
package com.teltera.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade, which drops and recreates the table,
     * so every saved favorite is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AddtoFav";
    private static final String TABLE_NAME = "Favorite";

    /**
     * Declared INTEGER PRIMARY KEY, so SQLite assigns it on insert; AddtoFavorite never sets it.
     */
    private static final String KEY_ID = "id";
    /**
     * This is the column that getFavRow and RemoveFav match on, and it has no UNIQUE constraint.
     * Adding the same sid twice gives two rows, and a single RemoveFav then deletes both.
     */
    private static final String KEY_SID = "sid";
    private static final String KEY_SCHRON = "schron";
    private static final String KEY_STITLE = "stitle";
    private static final String KEY_SSUBTITLE = "ssubtitle";
    private static final String KEY_SDES = "sdes";
    private static final String KEY_SPASSAGES = "spassages";
    private static final String KEY_SDES2 = "sdes2";
    private static final String KEY_SPASSAGES2 = "spassages2";
    private static final String KEY_SDES3 = "sdes3";
    private static final String KEY_SPASSAGES3 = "spassages3";
    private static final String KEY_SDES4 = "sdes4";
    private static final String KEY_SPASSAGES4 = "spassages4";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The order here fixes the positions read by getString(0) to getString(12). Adding a
        // column in the middle would shift every later index in both readers.
        String query = "CREATE TABLE " + TABLE_NAME + "(" +
                KEY_ID +" INTEGER PRIMARY KEY,"+
                KEY_SID + " TEXT," +
                KEY_SCHRON + " TEXT," +
                KEY_STITLE + " TEXT," +
                KEY_SSUBTITLE + " TEXT," +
                KEY_SDES + " TEXT," +
                KEY_SPASSAGES + " TEXT,"+
                KEY_SDES2 + " TEXT,"+
                KEY_SPASSAGES2 + " TEXT,"+
                KEY_SDES3 + " TEXT,"+
                KEY_SPASSAGES3 + " TEXT,"+
                KEY_SDES4 + " TEXT,"+
                KEY_SPASSAGES4 + " TEXT"+
                ")";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored favorite is discarded here and the table is rebuilt empty by onCreate.
        String query = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(query);
        onCreate(db);
    }

    /**
     * The id is left out so SQLite picks the next rowid. A getter that returns null stores SQL
     * NULL in that column.
     */
    public void AddtoFavorite(Pojo pojo){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SID, pojo.getSId());
        values.put(KEY_SCHRON, pojo.getSChron());
        values.put(KEY_STITLE, pojo.getSTitle());
        values.put(KEY_SSUBTITLE, pojo.getSSubTitle());
        values.put(KEY_SDES, pojo.getSDes());
        values.put(KEY_SPASSAGES, pojo.getSPassages());
        values.put(KEY_SDES2, pojo.getSDes2());
        values.put(KEY_SPASSAGES2, pojo.getSPassages2());
        values.put(KEY_SDES3, pojo.getSDes3());
        values.put(KEY_SPASSAGES3, pojo.getSPassages3());
        values.put(KEY_SDES4, pojo.getSDes4());
        values.put(KEY_SPASSAGES4, pojo.getSPassages4());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Returns every row in insertion order of the table scan; an empty table gives an empty list.
     */
    public List<Pojo> getAllData() {
        List<Pojo> colletion = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Pojo data = new Pojo();
                // The id is read as text and parsed. It comes from the integer primary key, so it
                // is never null here.
                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setSId(cursor.getString(1));
                data.setSChron(cursor.getString(2));
                data.setSTitle(cursor.getString(3));
                data.setSSubTitle(cursor.getString(4));
                data.setSDes(cursor.getString(5));
                data.setSPassages(cursor.getString(6));
                data.setSDes2(cursor.getString(7));
                data.setSPassages2(cursor.getString(8));
                data.setSDes3(cursor.getString(9));
                data.setSPassages3(cursor.getString(10));
                data.setSDes4(cursor.getString(11));
                data.setSPassages4(cursor.getString(12));
                colletion.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return colletion;
    }

    /**
     * Returns every row whose sid equals id, passed as a bound argument. Usually this is zero or
     * one row, but duplicate sids all come back. String.valueOf turns a null id into the text
     * "null", which matches only rows storing that exact text.
     */
    public List<Pojo> getFavRow(String id) {
        List<Pojo> colletion = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME+ " WHERE "+KEY_SID+"=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
        if (cursor.moveToFirst()) {
            do {
                Pojo data = new Pojo();
                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setSId(cursor.getString(1));
                data.setSChron(cursor.getString(2));
                data.setSTitle(cursor.getString(3));
                data.setSSubTitle(cursor.getString(4));
                data.setSDes(cursor.getString(5));
                data.setSPassages(cursor.getString(6));
                data.setSDes2(cursor.getString(7));
                data.setSPassages2(cursor.getString(8));
                data.setSDes3(cursor.getString(9));
                data.setSPassages3(cursor.getString(10));
                data.setSDes4(cursor.getString(11));
                data.setSPassages4(cursor.getString(12));
                colletion.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return colletion;
    }

    /**
     * Only the sid is used and the pojo's id is ignored, so a Pojo built with the sid-only
     * constructor is enough.
     */
    public void RemoveFav(Pojo pojo){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, KEY_SID + " = ?",
                new String[] { String.valueOf(pojo.getSId()) });
        db.close();
    }

    /**
     * Single shared instance. init opens the database only when the flag says it is closed.
     * closeDatabase closes it and sets the flag again, so a later init reopens it.
     */
    public enum DatabaseManager {
        INSTANCE;

        DatabaseHandler dbHelper;
        private SQLiteDatabase db;
        /**
         * Starts true, so closeDatabase before any init does nothing and the first init opens the
         * database.
         */
        private boolean isDbClosed = true;

        /**
         * A new helper is created on every call, even when the database is already open and the
         * open step is skipped.
         */
        public void init(Context context) {
            dbHelper = new DatabaseHandler(context);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        /**
         * The flag is reset only when db is non-null, and then both the database and the helper
         * are closed.
         */
        public void closeDatabase() {
            if (!isDbClosed) {
                if (db != null) {
                    isDbClosed = true;
                    db.close();
                    dbHelper.close();
                }
            }
        }
    }
}
