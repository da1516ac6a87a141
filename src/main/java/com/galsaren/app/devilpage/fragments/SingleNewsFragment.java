package com.galsaren.app.devilpage.fragments;

import android.app.Activity;
import android.app.Fragment;

import com.galsaren.app.devilpage.models.News;

/**
 * Fragment meant to show one news item.
 */
public class SingleNewsFragment extends Fragment {

    private News news;

    /**
     * Only defers to the platform attach and keeps no reference to the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
}
