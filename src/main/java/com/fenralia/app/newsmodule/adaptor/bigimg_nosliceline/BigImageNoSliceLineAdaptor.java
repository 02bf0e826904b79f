/*
 * Builds big-image article rows for a list view, reusing a recycled row when one is given. Each
 * row shows the article's logo image across its width with the title beneath it. The catalog
 * passed in is kept in the shared base field.
 */
package com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/** Article rows of big-image catalogs (style 51): the picture across the row, the title under it. */
public class BigImageNoSliceLineAdaptor extends NewsListItemBaseAdaptor {
    private final Activity activity;

    public BigImageNoSliceLineAdaptor(Activity activity, CatalogItem catalogItem, PlayClickListener playClickListener) {
        this.activity = activity;
        this.catalogItem = catalogItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.news_big_image_item, parent, false);
        ArticleItem item = (ArticleItem) getItem(position);
        ((TextView) view.findViewById(R.id.news_title)).setText(item.getTitle());
        // The image is loaded on every call, even for a reused row, so the row never keeps the
        // picture of the article it showed before; the app's default drawable shows while loading.
        GlideUtils.loadUrl(item.getLogo(), view.findViewById(R.id.news_logo), null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        return view;
    }
}
