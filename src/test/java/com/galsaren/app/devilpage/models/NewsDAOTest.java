/*
 * Checks the storage and pruning rules the downloader relies on, against the app's database.
 * Robolectric gives each test a fresh application, so every test starts from an empty table.
 */
package com.galsaren.app.devilpage.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galsaren.app.devilpage.helpers.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsDAOTest {

    private NewsDAO newsDAO = new NewsDAO(RuntimeEnvironment.getApplication());

    @Test
    public void storesAndListsNewestFirst() {
        // The downloader compares feed ids against this, so on an empty table every item counts as
        // new.
        assertEquals(0, newsDAO.getLatestNewsId());

        newsDAO.insertNews(new News(0, 4, "Four", "Content four", "/four"));
        // Inserted after 4, and listed before it below.
        newsDAO.insertNews(new News(0, 9, "Nine", "Content nine", "/nine"));

        ArrayList<News> newses = newsDAO.getAllNews();
        assertEquals(2, newses.size());
        assertEquals("Nine", newses.get(0).getTitle());
        assertEquals(4, newses.get(1).getNewsId());
        assertEquals(9, newsDAO.getLatestNewsId());

        // getNews takes the local id as a string, the same form showNews passes.
        News four = newsDAO.getNews(String.valueOf(newses.get(1).getId()));
        assertEquals("Content four", four.getContent());
        assertEquals("/four", four.getImagePath());
        // An unknown id gives null rather than throwing.
        assertNull(newsDAO.getNews("99"));
    }

    @Test
    public void rowsOlderThanAWeekArePruned() {
        newsDAO.insertNews(new News(0, 1, "Old", "Old content", "/old"));
        newsDAO.insertNews(new News(0, 2, "New", "New content", "/new"));
        // Backdates the row with newsId 1 to eight days ago through SQLite's datetime modifier,
        // with the values bound as arguments.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "UPDATE devilpagenews SET timestamp = datetime('now', ?) WHERE newsId = ?",
                new Object[]{"-8 days", 1});

        assertEquals(1, newsDAO.getOldNews().size());
        assertEquals("Old", newsDAO.getOldNews().get(0).getTitle());
        // The fresh row is the only one outside the old set.
        assertEquals(1, newsDAO.getNotSoOldNews().size());
        assertEquals("New", newsDAO.getNotSoOldNews().get(0).getTitle());

        newsDAO.deleteOldNews();
        assertTrue(newsDAO.getOldNews().isEmpty());
        // Only the backdated row is deleted; the fresh one remains.
        assertEquals(1, newsDAO.getAllNews().size());
    }
}
