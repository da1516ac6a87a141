/*
 * It asserts nothing and starts no FeedServer, so the feed must already be served on loopback port
 * 8000; with nothing there the list stays empty and tapping the first row fails.
 */
package com.galsaren.app.devilpage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaren.app.devilpage.activities.MainActivity;
import com.galsaren.app.devilpage.models.NewsDAO;
import com.galsaren.app.devilpage.services.NewsDownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, with Robolectric as the host: opens the app as the launcher does, runs the download
 * it starts as Android would and prints what the screens show. See README.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Robolectric does not run started services itself, so the intent onCreate passed to
        // startService is taken back and handled synchronously.
        Robolectric.buildIntentService(NewsDownloaderService.class,
                shadowOf(activity).getNextStartedService()).create().handleIntent().destroy();
        // Delivers the end-of-run broadcast, which closes the dialog and lists the news again.
        shadowOf(Looper.getMainLooper()).idle();

        ListView newsList = activity.findViewById(R.id.news_list);
        for(int i = 0; i < newsList.getCount(); i++)
            System.out.println("News: " + newsList.getItemAtPosition(i));

        newsList.performItemClick(null, 0, 0);
        // The fragment transaction commits asynchronously; idling applies it so findFragmentById
        // finds it.
        shadowOf(Looper.getMainLooper()).idle();
        View news = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        System.out.println("Title: " + ((TextView) news.findViewById(R.id.news_title)).getText());
        System.out.println("Content: " + ((TextView) news.findViewById(R.id.news_content)).getText());
        // The path comes from the database, as the screen holds only the decoded image; row 0 is
        // the tapped, newest item.
        System.out.println("Image: " + new NewsDAO(activity).getAllNews().get(0).getImagePath());
    }
}
