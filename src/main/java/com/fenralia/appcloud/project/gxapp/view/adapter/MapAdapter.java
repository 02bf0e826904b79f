/*
 * Builds map article rows from MapResponse article beans, each showing the title, publish date and
 * a live badge. Types 3 and 15 count as live, and tapping such a row opens GxLiveActivity with the
 * bean's id and title. Tapping any other row gives NewsItemClickUtils a new ArticleItem with id,
 * title and URL, along with the catalog passed at construction.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.appcloud.project.gxapp.model.beans.MapResponse;
import com.fenralia.appcloud.project.gxapp.view.activity.live.GxLiveActivity;

import java.util.List;

/** A place's articles on the map: a live one (type 3 or 15) opens its feed, another opens as an article. */
public class MapAdapter extends MyBaseAdapter<MapResponse.ReturnDataBean.ArticleListBean> {
    private final CatalogItem catalog;

    public MapAdapter(Context context, CatalogItem catalog, List<MapResponse.ReturnDataBean.ArticleListBean> list) {
        super(context, list);
        this.catalog = catalog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is reused when the list offers one. Every field and the click listener
        // are set again below, so nothing from the earlier item is left.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_map_article, parent, false);
        MapResponse.ReturnDataBean.ArticleListBean bean = getItem(position);
        // Type 15 shows the badge and opens the feed. Type 1 hides the badge with GONE, so it
        // takes no space, and its tap goes to NewsItemClickUtils.
        boolean live = bean.getType() == 3 || bean.getType() == 15;
        ((TextView) view.findViewById(R.id.mapArticleTitle)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.mapArticleDate)).setText(bean.getPublishDate());
        view.findViewById(R.id.mapArticleLive).setVisibility(live ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            if (live) {
                Bundle bundle = new Bundle();
                bundle.putLong("id", bean.getId());
                bundle.putString("title", bean.getTitle());
                openActivity(GxLiveActivity.class, bundle);
            } else {
                ArticleItem article = new ArticleItem();
                article.setId(bean.getId());
                article.setTitle(bean.getTitle());
                article.setUrl(bean.getUrl());
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), bean.getType(), article, catalog);
            }
        });
        return view;
    }
}
