package com.fenralia.app.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;

/** The like button of an article: whether the user likes it, and a tap that likes or unlikes it. */
public class NewsLikePresenter {
    /**
     * Holds an article's like state as a plain int.
     */
    private int isSupport;
    public final AddLikeDataInvoke addLikeDataInvoke;

    public NewsLikePresenter(Context context, ILikesNumUpdate listener) {
        addLikeDataInvoke = new AddLikeDataInvoke(listener);
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    /**
     * The badge shows the article's like count and is selected while the user likes it; a tap likes
     * the article (unlikes it when the badge is selected) for the signed-in user, or opens sign-in.
     */
    public static void initLikes(AddLikeDataInvoke invoke, View badge, TextView countText, ArticleItem article, Context context) {
        // Same as the full form, with needNewIcon false and type 1.
        initLikes(invoke, badge, countText, article, context, false, 1);
    }

    public static void initLikes(AddLikeDataInvoke invoke, View badge, TextView countText, ArticleItem article,
                                 Context context, boolean needNewIcon, int type) {
        // Only a value of exactly 1 shows the badge as liked. Any other value shows it as not
        // liked.
        badge.setSelected(article.getIsSupport() == 1);
        // countText may be null. Then only the badge is set up.
        if (countText != null) countText.setText(String.valueOf(article.getSupportCount()));
        badge.setOnClickListener(v -> {
            // The user is read at tap time, so signing in after setup counts.
            UserInfo user = UserInfo.getUserInfo(context);
            if (!user.isLogin()) {
                LoginUtils.invokeLogin(context);
                return;
            }
            // Sends the opposite of the current selection: a selected badge asks to unlike. The
            // badge itself is not toggled here.
            invoke.like(article.getId(), user.getUserid(), type, !badge.isSelected());
        });
    }
}
