/*
 * Drives the whole first launch against the served stubs/news feed. setupActivity runs onCreate,
 * whose alarm, ad and updating dialog are checked first. The service intent it started is then
 * handled by hand and the main looper idled, so the end-of-run broadcast refreshes the list before
 * its rows and the tapped item's screen are checked.
 */
package com.galsaren.app.devilpage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaren.app.devilpage.FeedServer;
import com.galsaren.app.devilpage.R;
import com.galsaren.app.devilpage.services.NewsDownloaderService;
import com.galsaren.app.devilpage.utils.ApplicationCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public FeedServer server = new FeedServer();

    @Test
    public void startsTheDownloadListsTheNewsAndShowsATappedOne() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        // True at once only because the ad class under stubs/ads marks itself loaded in loadAd.
        assertTrue(ApplicationCore.getInstance().getBigAd().isLoaded());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> updating = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches text containing the string, ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(updating, "Updating news", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, updating.size());

        Robolectric.buildIntentService(NewsDownloaderService.class,
                shadowOf(activity).getNextStartedService()).create().handleIntent();
        // Runs the broadcast receiver, which dismisses the dialog and relists the three stored
        // items.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        ListView newsList = activity.findViewById(R.id.news_list);
        assertEquals(3, newsList.getCount());
        // Newest first: the feed's last item heads the list and its first item ends it.
        assertEquals("Rain expected all week", newsList.getItemAtPosition(0));
        assertEquals("Town hall opens its doors", newsList.getItemAtPosition(2));

        // Goes through the item listener to showNews with newses.get(1), the middle item.
        newsList.performItemClick(null, 1, 0);
        // The fragment commit is asynchronous; idling applies it before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        View news = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("Local team wins the cup", ((TextView) news.findViewById(R.id.news_title)).getText());
        assertEquals("A late goal settled the final in front of a full stadium.",
                ((TextView) news.findViewById(R.id.news_content)).getText());
        // A bitmap shows the downloaded image file was decoded into the view.
        assertNotNull(((BitmapDrawable) ((ImageView) news.findViewById(R.id.news_image)).getDrawable()).getBitmap());
    }
}
