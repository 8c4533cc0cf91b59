/*
 * Keeps one SQLite table of texts keyed by a pair of strings, with read, upsert and clear-all. The
 * three methods are synchronized on the instance, and the helper opens the database file only on
 * the first call that needs it.
 */
package cn.tordarel.utils.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small database of JSON texts cached by two keys (the category screens keep their first pages
 * here). The launch screen clears it, so a cached text lives for one run of the app.
 */
public class DbUtil extends SQLiteOpenHelper {

    private static final String DB_NAME = "json_cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "json_txt";

    public DbUtil(Context context) {
        // Passes the application context, so the helper never holds on to an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key makes each (key1, key2) pair unique, and SaveJsonTxt's replace
        // depends on this.
        db.execSQL("CREATE TABLE " + TABLE + " (key1 TEXT NOT NULL, key2 TEXT NOT NULL, json TEXT, PRIMARY KEY (key1, key2))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored text and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** The text stored under the keys, or "" if there is none. */
    public synchronized String GetJsonTxt(String key1, String key2) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT json FROM " + TABLE + " WHERE key1 = ? AND key2 = ?", new String[]{key1, key2})) {
            // The key is unique, so at most one row comes back.
            if (cursor.moveToFirst()) {
                String json = cursor.getString(0);
                // A stored NULL also comes back as "", so a caller cannot tell a NULL text from a
                // missing row.
                return json == null ? "" : json;
            }
        }
        return "";
    }

    /** Stores the text under the keys, replacing an earlier one. */
    public synchronized void SaveJsonTxt(String key1, String key2, String json) {
        ContentValues values = new ContentValues();
        values.put("key1", key1);
        values.put("key2", key2);
        values.put("json", json);
        // CONFLICT_REPLACE removes the row with the same key pair before inserting. Saving
        // ("a","1") twice leaves one row holding the later text.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes every stored text. */
    public synchronized void DelJsonTxt() {
        // A null where clause deletes every row, and the table itself stays.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
