/*
 * onCreate wires the pieces in order: it loads the ad into ApplicationCore for later taps, binds
 * the title adapter to the list and fills it from NewsDAO, then registers the update receiver
 * before it shows the dialog and starts NewsDownloaderService. newses and titles are parallel
 * lists, so a tapped list position indexes newses directly. When the service broadcasts the end of
 * a run, the receiver closes the dialog and rebuilds both lists from the database.
 */
package com.galsaren.app.devilpage.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galsaren.app.devilpage.R;
import com.galsaren.app.devilpage.fragments.SingleNewsFragment;
import com.galsaren.app.devilpage.fragments.UpdatingDialogFragment;
import com.galsaren.app.devilpage.models.News;
import com.galsaren.app.devilpage.models.NewsDAO;
import com.galsaren.app.devilpage.receivers.NewsReceiver;
import com.galsaren.app.devilpage.services.NewsDownloaderService;
import com.galsaren.app.devilpage.utils.ApplicationCore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Lists the stored news, newest first, and shows one item when its title is tapped. On start it
 * schedules the periodic download and runs one right away behind the updating dialog.
 */
public class MainActivity extends Activity {

    private NewsDAO newsDAO;
    private ArrayList<News> newses;
    private ArrayAdapter<String> titles;
    /**
     * Assigned in onCreate only after registerReceiver, yet the receiver can use it: broadcasts to
     * this receiver run on the main thread, so they cannot arrive before onCreate returns.
     */
    private UpdatingDialogFragment updatingDialog;

    private BroadcastReceiver newsUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Allowing state loss avoids the IllegalStateException a plain dismiss throws when the
            // run ends after the activity has saved its state.
            updatingDialog.dismissAllowingStateLoss();
            listNews();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        new NewsReceiver().setAlarm(this);

        InterstitialAd bigAd = new InterstitialAd(this);
        bigAd.setAdUnitId(getString(R.string.ad_unit_id));
        bigAd.loadAd(new AdRequest.Builder()
                .addTestDevice(ApplicationCore.getInstance().getAdTestDeviceId()).build());
        ApplicationCore.getInstance().setBigAd(bigAd);

        newsDAO = new NewsDAO(this);
        titles = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView newsList = findViewById(R.id.news_list);
        newsList.setAdapter(titles);
        newsList.setOnItemClickListener((parent, view, position, id) -> showNews(newses.get(position)));
        listNews();

        // Registered before startService, so the end-of-run broadcast cannot arrive while nothing
        // listens.
        registerReceiver(newsUpdatedReceiver, new IntentFilter(NewsDownloaderService.ACTION_NEWS_UPDATED));
        updatingDialog = new UpdatingDialogFragment();
        updatingDialog.show(getFragmentManager(), "updating");
        startService(new Intent(this, NewsDownloaderService.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(newsUpdatedReceiver);
        super.onDestroy();
    }

    private void listNews() {
        newses = newsDAO.getAllNews();
        // Clearing first keeps titles aligned with the new newses; an empty table leaves an empty
        // list.
        titles.clear();
        for(News news : newses)
            titles.add(news.getTitle());
    }

    private void showNews(News news) {
        Bundle args = new Bundle();
        // Passes the local row id, not the feed's newsId, as a string.
        args.putString(SingleNewsFragment.ARG_ROW_ID, String.valueOf(news.getId()));
        SingleNewsFragment singleNewsFragment = new SingleNewsFragment();
        singleNewsFragment.setArguments(args);

        // The fragment covers the list until Back pops it.
        getFragmentManager().beginTransaction()
                .add(R.id.container, singleNewsFragment)
                .addToBackStack(null)
                .commit();

        InterstitialAd bigAd = ApplicationCore.getInstance().getBigAd();
        // An ad that has not finished loading is not shown for this tap.
        if(bigAd.isLoaded())
            bigAd.show();
    }
}
