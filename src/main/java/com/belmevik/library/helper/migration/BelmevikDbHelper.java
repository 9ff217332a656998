/*
 * Creates and opens a version-1 SQLite database holding one key/value table, prefTable, for the
 * content provider in this package.
 */
package com.belmevik.library.helper.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BelmevikDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "belmevik.db";
    private static final int DATABASE_VERSION = 1;

    BelmevikDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createPrefTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createPrefTable(SQLiteDatabase db) {
        // UNIQUE on key lets a CONFLICT_REPLACE insert swap out an existing key's row rather than
        // add a duplicate.
        String CREATE_TABLE = "CREATE TABLE prefTable(" +
                "key" + " TEXT UNIQUE," +
                "value" + " TEXT)";
        db.execSQL(CREATE_TABLE);
    }

}
