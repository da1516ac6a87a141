/*
 * Shows one stored news item. When its view is built, it reads the row id from the fragment
 * arguments, loads that row through NewsDAO, and fills the title, content and image views from it.
 * The arguments must hold ARG_ROW_ID before the view is created.
 */
package com.galsaren.app.devilpage.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaren.app.devilpage.R;
import com.galsaren.app.devilpage.models.News;
import com.galsaren.app.devilpage.models.NewsDAO;

public class SingleNewsFragment extends Fragment {

    /**
     * Argument holding the local row id, as the String that NewsDAO.getNews takes.
     */
    public static final String ARG_ROW_ID = "rowId";

    private News news;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_news_fragment, container, false);
        // The row is loaded on every view creation, so a recreated view reads the database again,
        // and the DAO closes its connection after the lookup. BitmapFactory.decodeFile below
        // returns null when the stored path holds no readable image, which leaves the image view
        // empty.
        news = new NewsDAO(getActivity()).getNews(getArguments().getString(ARG_ROW_ID));

        ((TextView) view.findViewById(R.id.news_title)).setText(news.getTitle());
        ((TextView) view.findViewById(R.id.news_content)).setText(news.getContent());
        ((ImageView) view.findViewById(R.id.news_image))
                .setImageBitmap(BitmapFactory.decodeFile(news.getImagePath()));

        return view;
    }
}
