/*
 * Fetches one article with the user's id and parses the JSON into an ArticleItemReciver, inside a
 * stream passed through RxUtils' scheduler transformer. The reply goes to success when its state
 * is true and to fault otherwise. A request or parse error also goes to fault. destory disposes
 * the latest request.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.disposables.Disposable;

/** Loads an article by id. */
public class NewsDetailInvoker {
    private final DataInvokeCallBack<ArticleItemReciver> callBack;
    private Disposable disposable;

    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> callBack) {
        this.callBack = callBack;
    }

    /** The article; the other arguments (its catalog and the user) are not needed here. */
    public void getArticleById(String id, String catid, String userId) {
        // Only id and userId are sent to the article request; catid is not passed on.
        disposable = DataInvokeUtil.getLanmeLorApi().getArticle(id, userId)
                .map(json -> {
                    ArticleItemReciver reciver = new ArticleItemReciver();
                    reciver.readFromJson(json);
                    return reciver;
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(reciver -> {
                    // fault therefore receives either this receiver or, from the error path, a
                    // Throwable.
                    if (reciver.state) callBack.success(reciver);
                    else callBack.fault(reciver);
                }, callBack::fault);
    }

    public void destory() {
        if (disposable != null) disposable.dispose();
    }
}
