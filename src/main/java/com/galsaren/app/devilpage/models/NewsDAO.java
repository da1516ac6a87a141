/*
 * Reads and writes news rows in the devilpagenews table. The constructor opens a writable
 * connection. Each public method reopens it if it is closed, runs one insert, query or delete, and
 * closes it again at the end, so one instance can serve many calls in sequence. Queries turn each
 * row into a News built from _id, newsId, title, content and imagePath. Three methods share one
 * cutoff, the date seven days back formatted as yyyy-MM-dd: rows before it are old and can be
 * listed or deleted, and the rest are listed as recent.
 */
package com.galsaren.app.devilpage.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsaren.app.devilpage.helpers.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NewsDAO {

    private DBHelper dbHelper;
    /**
     * This connection is shared by all methods, and every public method closes it when done, which
     * is why each one checks for null or closed before use.
     */
    private SQLiteDatabase db;

    public NewsDAO(Context ctx) {
        dbHelper = new DBHelper(ctx);
        // The first getWritableDatabase call creates the file and the table through
        // DBHelper.onCreate.
        open();
    }

    private void open() {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * _id and timestamp are left out, so SQLite assigns the next row id and the current time.
     */
    public void insertNews(News news) {
        ContentValues values = new ContentValues();
        values.put("newsId", news.getNewsId());
        values.put("title", news.getTitle());
        values.put("content", news.getContent());
        values.put("imagePath", news.getImagePath());

        if(db == null || !db.isOpen())
            open();

        db.insert("devilpagenews", null, values);

        db.close();
    }

    public ArrayList<News> getAllNews() {
        ArrayList<News> newses = new ArrayList<News>();

        // Get the date from a week ago
        Calendar where = Calendar.getInstance();
        where.add(Calendar.DATE, -7);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if(db == null || !db.isOpen())
            open();

        // Rows come back sorted by newsId descending, so the largest newsId comes first. An empty
        // table gives an empty list because isAfterLast is already true right after moveToFirst.
        Cursor newsCursor = db.query("devilpagenews",
                                    new String[]{"_id", "newsId", "title", "content", "imagePath", "timestamp"},
                                    null, null, null, null, "newsId DESC");

        try {
            newsCursor.moveToFirst();

            while (!newsCursor.isAfterLast()) {

                // The indices follow the projection order: 0 is _id, 1 is newsId, 2 is title, 3 is
                // content and 4 is imagePath; timestamp at index 5 is not read.
                newses.add(new News(newsCursor.getInt(0), newsCursor.getInt(1), newsCursor.getString(2),
                                    newsCursor.getString(3), newsCursor.getString(4)));

                newsCursor.moveToNext();
            }
        } finally {
            newsCursor.close();
            db.close();
        }

        return newses;
    }

    public int getLatestNewsId() {
        int lastNewsId = 0;

        if(db == null || !db.isOpen())
            open();

        // MAX returns a single row; for stored newsIds 3, 7 and 5 the result is 7, and lastNewsId
        // stays 0 if the cursor holds no row.
        Cursor cursor = db.rawQuery("SELECT MAX(newsId) FROM devilpagenews", null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lastNewsId = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            cursor.close();
            db.close();
        }

        return lastNewsId;
    }

    public News getNews(String rowId) {
        News news = null;

        if(db == null || !db.isOpen())
            open();

        // The id is bound as a query parameter. Since _id is the primary key, at most one row
        // matches, and news stays null when none does.
        Cursor newsCursor = db.query("devilpagenews",
                new String[]{"_id", "newsId", "title", "content", "imagePath", "timestamp"},
                "_id = ?",
                new String[]{rowId},
                null, null, null);

        try {
            newsCursor.moveToFirst();

            while (!newsCursor.isAfterLast()) {

                news = new News(newsCursor.getInt(0), newsCursor.getInt(1), newsCursor.getString(2),
                        newsCursor.getString(3), newsCursor.getString(4));

                newsCursor.moveToNext();
            }
        } finally {
            newsCursor.close();
            db.close();
        }

        return news;
    }

    public ArrayList<News> getOldNews() {
        ArrayList<News> newses = new ArrayList<News>();

        // Get the old news timestamp
        Calendar where = Calendar.getInstance();
        where.add(Calendar.DATE, -7);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if(db == null || !db.isOpen())
            open();

        // This is a text comparison against the bare day string. A row stamped during the cutoff
        // day itself is longer than that prefix and sorts after it, so it counts as recent, not
        // old.
        Cursor newsCursor = db.query("devilpagenews",
                                    new String[]{"_id", "newsId", "title", "content", "imagePath", "timestamp"},
                                    "timestamp < ?", new String[]{dateFormat.format(where.getTime())},
                                    null, null, null);

        try {
            newsCursor.moveToFirst();

            while (!newsCursor.isAfterLast()) {

                newses.add(new News(newsCursor.getInt(0), newsCursor.getInt(1), newsCursor.getString(2),
                                    newsCursor.getString(3), newsCursor.getString(4)));

                newsCursor.moveToNext();
            }
        } finally {
            newsCursor.close();
            db.close();
        }

        return newses;
    }

    public ArrayList<News> getNotSoOldNews() {
        ArrayList<News> newses = new ArrayList<News>();

        // Get the old news timestamp
        Calendar where = Calendar.getInstance();
        where.add(Calendar.DATE, -7);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if(db == null || !db.isOpen())
            open();

        // This uses the same cutoff with >=, so together with getOldNews every row that has a
        // timestamp lands in exactly one of the two lists.
        Cursor newsCursor = db.query("devilpagenews",
                new String[]{"_id", "newsId", "title", "content", "imagePath", "timestamp"},
                "timestamp >= ?", new String[]{dateFormat.format(where.getTime())},
                null, null, null);

        try {
            newsCursor.moveToFirst();

            while (!newsCursor.isAfterLast()) {

                newses.add(new News(newsCursor.getInt(0), newsCursor.getInt(1), newsCursor.getString(2),
                        newsCursor.getString(3), newsCursor.getString(4)));

                newsCursor.moveToNext();
            }
        } finally {
            newsCursor.close();
            db.close();
        }

        return newses;
    }

    public void deleteOldNews() {
        // Get the old newses timestamp
        Calendar where = Calendar.getInstance();
        where.add(Calendar.DATE, -7);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if(db == null || !db.isOpen())
            open();

        // Uses the same condition as getOldNews. Only the rows are removed; the files named by
        // their imagePath stay on disk.
        db.delete("devilpagenews", "timestamp < ?", new String[]{dateFormat.format(where.getTime())});

        db.close();
    }
}
