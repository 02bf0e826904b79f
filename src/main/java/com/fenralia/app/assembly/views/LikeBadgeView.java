package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenralia.app.model.news.ArticleItem;

/** The like button: a heart and the count; selected while the user likes the article. */
public class LikeBadgeView extends BadgeView {
    public boolean needNewIcon;
    /** The video screens' like icon. */
    public boolean needNewVideoIco;

    public LikeBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView badgeImageView;

    /** The like icon, before the count. */
    public ImageView getBadgeImageView() {
        if (badgeImageView == null) {
            badgeImageView = new ImageView(getContext());
            // The icon takes the badge's selected state, so a selector drawable on it follows the
            // like.
            badgeImageView.setDuplicateParentStateEnabled(true);
            // The icon is created once, on first request. Index 0 puts it before the count.
            addView(badgeImageView, 0);
        }
        return badgeImageView;
    }

    public void setArticleItem(ArticleItem article) {
        // Only 1 counts as liked; any other value shows the article as not liked.
        setSelected(article.getIsSupport() == 1);
    }

    public void setLikeNum(ArticleItem article) {
        setBadgeText(article.getSupportCount() + "");
    }
}
