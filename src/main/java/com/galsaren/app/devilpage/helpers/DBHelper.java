/*
 * Opens the app's SQLite file and, when the file is first created, builds the single devilpagenews
 * table that NewsDAO reads and writes.
 */
package com.galsaren.app.devilpage.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "devilpagenews.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // When an insert leaves timestamp out, SQLite fills it with UTC text shaped like
        // YYYY-MM-DD HH:MM:SS, and NewsDAO's seven-day cutoff compares that text as a string.
        String CREATE_TABLE = "CREATE TABLE devilpagenews (_id integer primary key autoincrement, " +
                "newsId integer, " +
                "title text not null, " +
                "content text not null, " +
                "imagePath text not null, " +
                "timestamp DEFAULT CURRENT_TIMESTAMP)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
