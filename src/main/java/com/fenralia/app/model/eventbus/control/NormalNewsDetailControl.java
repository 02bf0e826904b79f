/*
 * Fetches one article for an id and a user and parses the same reply twice, once as the article
 * and once as its read counts. It posts both on EventBus, each tagged with the caller's otherData.
 */
package com.fenralia.app.model.eventbus.control;

import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Loads an article and answers on EventBus with what the asker handed as otherData: the article
 * (sticky ArticleItemReciver), then its reads (ReadDataReciver). A failure answers a ReadDataReciver
 * whose state is false.
 */
public class NormalNewsDetailControl {
    public void getDetail(long id, String catid, String userId, Object otherData) {
        DataInvokeUtil.getLanmeLorApi().getArticle(String.valueOf(id), userId)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    ArticleItemReciver article = new ArticleItemReciver();
                    article.readFromJson(json);
                    article.otherData = otherData;
                    ReadDataReciver reads = new ReadDataReciver();
                    reads.readFromJson(json);
                    reads.otherData = otherData;
                    // Read counts come from data.meta only when both data and meta are objects;
                    // otherwise they stay as readFromJson left them.
                    JSONObject meta = json.optJSONObject("data") == null ? null : json.optJSONObject("data").optJSONObject("meta");
                    if (meta != null) {
                        reads.reads = meta.optInt("reads");
                        reads.virtualIncrement = meta.optInt("virtualIncrement");
                    }
                    // The article is posted sticky, and only when parsing found one, so a page
                    // that registers later still gets it; the reads follow as an ordinary post.
                    if (article.articleItem != null) EventBus.getDefault().postSticky(article);
                    EventBus.getDefault().post(reads);
                }, error -> {
                    // No article is posted on failure, and this reads object never reads any JSON,
                    // so otherData is the only thing set on it.
                    ReadDataReciver reads = new ReadDataReciver();
                    reads.otherData = otherData;
                    EventBus.getDefault().post(reads);
                });
    }
}
