/*
 * Builds article rows for a list view and reuses a recycled row when the list offers one. Each row
 * shows the title, at 22 sp in the elderly area and 16 sp elsewhere. The article's logo image
 * appears only when its logo URL is non-empty.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/** Article rows: the title, and the article's picture beside it when it has one; larger in the elderly area. */
public class NewsListItemStyleAdaptor extends NewsListItemBaseAdaptor {
    private final Activity activity;
    public boolean isElderlyArea;
    public ListView listView;

    public NewsListItemStyleAdaptor(Activity activity, PlayClickListener playClickListener) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below is set on each call and nothing is left over
        // from the row's previous article.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.news_list_item, parent, false);
        ArticleItem item = (ArticleItem) getItem(position);
        TextView title = view.findViewById(R.id.news_title);
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, isElderlyArea ? 22 : 16);
        ImageView logo = view.findViewById(R.id.news_logo);
        // Visibility is set in both cases because a reused row may still hold the previous
        // article's image; an empty logo hides the image view and skips the load.
        logo.setVisibility(TextUtils.isEmpty(item.getLogo()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getLogo())) {
            GlideUtils.loadUrl(item.getLogo(), logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
        return view;
    }
}
