package com.fenralia.app.newsmodule.fragment.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;

/** A list row's play button was tapped: play the article's video in the container. */
public interface PlayClickListener {
    /**
     * view is the tapped button and container is where the player goes.
     */
    void onPlayIcoClick(View view, ViewGroup container, ArticleItem item);
}
