/*
 * Runs the downloader as the alarm starts it, against the served feed, and checks the stored rows,
 * image files, wake lock and broadcast. The first test stores part of the feed, backdates a row
 * and runs again with the whole feed, tracing the newsId rule and pruning together. The second
 * stops the server to check that a failed fetch still ends the run.
 */
package com.galsaren.app.devilpage.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galsaren.app.devilpage.FeedServer;
import com.galsaren.app.devilpage.helpers.DBHelper;
import com.galsaren.app.devilpage.models.News;
import com.galsaren.app.devilpage.models.NewsDAO;
import com.galsaren.app.devilpage.receivers.NewsReceiver;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsDownloaderServiceTest {

    @Rule
    public FeedServer server = new FeedServer();
    private Application context = RuntimeEnvironment.getApplication();
    /**
     * Reads the same application database the service writes.
     */
    private NewsDAO newsDAO = new NewsDAO(context);

    /**
     * Runs the downloader as the alarm does and checks that the run ended.
     */
    private void runDownloader() {
        // The receiver is given no intent; only the context is used to start the service.
        new NewsReceiver().onReceive(context, null);
        Robolectric.buildIntentService(NewsDownloaderService.class,
                shadowOf(context).getNextStartedService()).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver's wake lock must be released by completeWakefulIntent at the end of the
        // run.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(NewsDownloaderService.ACTION_NEWS_UPDATED,
                shadowOf(context).getBroadcastIntents().get(0).getAction());
        // Clearing keeps the next run's broadcast at index 0.
        shadowOf(context).clearBroadcastIntents();
    }

    @Test
    public void storesNewItemsWithImagesAndPrunesOldOnes() throws Exception {
        byte[] feed = server.bodies.get("/news.json");
        JSONArray firstTwo = new JSONArray(new String(feed, "UTF-8"));
        // Drops the third item, so the first run stores only newsIds 1 and 2.
        firstTwo.remove(2);
        server.bodies.put("/news.json", firstTwo.toString().getBytes("UTF-8"));
        runDownloader();
        // Index 1 of the newest-first list is newsId 1.
        File firstImage = new File(newsDAO.getAllNews().get(1).getImagePath());
        assertTrue(firstImage.length() > 0);

        // Backdates newsId 1 by eight days so the next run prunes it.
        new DBHelper(context).getWritableDatabase().execSQL(
                "UPDATE devilpagenews SET timestamp = datetime('now', ?) WHERE newsId = ?",
                new Object[]{"-8 days", 1});
        server.bodies.put("/news.json", feed);
        // The latest stored id is 2, so only 3 is inserted; 1 is in the feed again but is not
        // newer than 2.
        runDownloader();

        ArrayList<News> newses = newsDAO.getAllNews();
        assertEquals(2, newses.size());
        assertEquals(3, newses.get(0).getNewsId());
        assertEquals(2, newses.get(1).getNewsId());
        assertTrue(new File(newses.get(0).getImagePath()).length() > 0);
        // Pruning removed the row's image file along with the row.
        assertFalse(firstImage.exists());
    }

    @Test
    public void unreachableFeedAddsNothingAndStillCompletes() {
        // With the server stopped, opening the feed fails with an IOException that the service
        // catches.
        server.after();
        runDownloader();

        // runDownloader has already checked the lock release and the broadcast.
        assertTrue(newsDAO.getAllNews().isEmpty());
    }
}
