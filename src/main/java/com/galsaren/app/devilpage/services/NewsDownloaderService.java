/*
 * Each started intent is handled as one run on the IntentService worker thread. A run fetches and
 * stores, then prunes, releases the wake lock and broadcasts, in that order. A failed fetch or
 * parse is caught, so pruning, the release and the broadcast happen on every run.
 */
package com.galsaren.app.devilpage.services;

import android.app.IntentService;
import android.content.Intent;

import com.galsaren.app.devilpage.R;
import com.galsaren.app.devilpage.models.News;
import com.galsaren.app.devilpage.models.NewsDAO;
import com.galsaren.app.devilpage.receivers.NewsReceiver;
import com.galsaren.app.devilpage.utils.ImageSaver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the news feed, stores the items newer than the latest stored one with their images and
 * prunes the old ones.
 */
public class NewsDownloaderService extends IntentService {

    /**
     * Broadcast at the end of every run, so an open screen can list the news again.
     */
    public static final String ACTION_NEWS_UPDATED = "com.galsaren.app.devilpage.NEWS_UPDATED";

    public NewsDownloaderService() {
        super("NewsDownloaderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NewsDAO newsDAO = new NewsDAO(this);

        try {
            InputStream in = new URL(getString(R.string.news_url)).openStream();
            // The \A delimiter makes next() return the whole stream as one token; an empty stream
            // gives "", which JSONArray rejects with a JSONException caught below.
            Scanner feed = new Scanner(in, "UTF-8").useDelimiter("\\A");
            JSONArray items = new JSONArray(feed.hasNext() ? feed.next() : "");
            in.close();

            // 0 on an empty table, so every feed item counts as new. With 2 stored and a feed of
            // 1, 2 and 3, only 3 is inserted.
            int latestNewsId = newsDAO.getLatestNewsId();

            for(int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                int newsId = item.getInt("newsId");

                if(newsId > latestNewsId) {
                    // The image is saved first so its path can go into the row, under a name such
                    // as news3.
                    ImageSaver saver = new ImageSaver(this, "news" + newsId, item.getString("imageUrl"));
                    saver.saveAsPrivate();
                    newsDAO.insertNews(new News(0, newsId, item.getString("title"),
                                                item.getString("content"), saver.getAbsoluteImagePath()));
                }
            }
        } catch (IOException | JSONException e) {
            // Items inserted before the failure stay; the rest of the feed is skipped for this
            // run.
            e.printStackTrace();
        }

        // Images go before the rows, as the rows hold the only record of their paths.
        for(News news : newsDAO.getOldNews())
            new ImageSaver().delete(news.getImagePath());
        newsDAO.deleteOldNews();

        // Releases the wake lock the receiver took for this run.
        NewsReceiver.completeWakefulIntent(intent);
        sendBroadcast(new Intent(ACTION_NEWS_UPDATED));
    }
}
