package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.datacollect.IButtonClickDataCollect;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.user.model.UserInfo;

/** What a tap on a share cell does: favourite, like, copy the link, or send the article to a social app. */
public class ShareGridClickUtil {

    /** The app each share cell sends to (by its label). */
    public static final java.util.Map<String, String> shareMediaMap = new java.util.HashMap<>();

    static {
        // Two cells can share one app, as the two WeChat cells do.
        shareMediaMap.put(ShareGridDataUtil.WeiXinFriend, "com.tencent.mm");
        shareMediaMap.put(ShareGridDataUtil.WeiXinCircle, "com.tencent.mm");
        shareMediaMap.put(ShareGridDataUtil.QQ, "com.tencent.mobileqq");
        shareMediaMap.put(ShareGridDataUtil.QQZone, "com.qzone");
        shareMediaMap.put(ShareGridDataUtil.SinaWeiBo, "com.sina.weibo");
    }

    /**
     * The cell at position of the grid data acts on the article; the collection controller handles
     * favourites (when the screen has one), a screen that shows likes hears of a like as from its
     * own like button, and the statistics hear of a share.
     */
    public static void ShareGridClickHandle(CollectionController collectionController, ShareGridDataUtil data, int position,
                                            ArticleItem article, CatalogItem catalog, Activity activity, String shareTitle,
                                            IButtonClickDataCollect collect) {
        // position indexes BaseShareGridData, so it must come from the same data the grid shows.
        ShareGridItem item = data.BaseShareGridData.get(position);
        // A null shareTitle falls back to the article title.
        String title = shareTitle != null ? shareTitle : article.getTitle();
        switch (item.id) {
            case ShareGridDataUtil.Collection:
                // Without a controller, a favourite tap does nothing.
                if (collectionController != null) collectionController.collection();
                return;
            case ShareGridDataUtil.Likes:
                UserInfo user = UserInfo.getUserInfo(activity);
                // A signed-out user is sent to sign in; the like is not retried afterwards.
                if (!user.isLogin()) {
                    LoginUtils.invokeLogin(activity);
                } else if (activity instanceof ILikesNumUpdate) {
                    // Toggles: isSupport 1 unlikes, any other value likes. A screen that does not
                    // show likes gets no like.
                    new AddLikeDataInvoke((ILikesNumUpdate) activity).like(article.getId(), user.getUserid(), 1, article.getIsSupport() != 1);
                }
                return;
            case ShareGridDataUtil.CopyLink:
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(title, article.getUrl()));
                ToastUtil.show(activity, R.string.share_copied);
                return;
            case ShareGridDataUtil.WeiXinFriend:
            case ShareGridDataUtil.WeiXinCircle:
                send(activity, "com.tencent.mm", item, title, article);
                break;
            case ShareGridDataUtil.QQ:
            case ShareGridDataUtil.QQZone:
                send(activity, "com.tencent.mobileqq", item, title, article);
                break;
            case ShareGridDataUtil.SinaWeiBo:
                send(activity, "com.sina.weibo", item, title, article);
                break;
            default:
                return;
        }
        // Only the send cases reach here; favourite, like, copy and unknown cells return first, so
        // only sends are reported.
        if (collect != null) {
            collect.collectForward(article.getId() + "", item.id, title, article.getContent(), article.getLogo(), article.getUrl());
        }
    }

    /** Hands the title and link to the platform's app, when it is installed. */
    private static void send(Activity activity, String packageName, ShareGridItem item, String title, ArticleItem article) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, title + " " + article.getUrl());
        // Checking resolveActivity first avoids ActivityNotFoundException when the app is missing;
        // the share is still reported to collect.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtil.show(activity, activity.getString(R.string.share_not_installed, item.title));
        }
    }
}
