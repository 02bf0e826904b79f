package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/** Loads a page of a catalog's content (articles and, on page 1, components) for the callback. */
public class NewsListDataInvoker {
    /**
     * One receiver for the invoker's life, so a reply handed in through getDataReciver follows the
     * same destory rule.
     */
    private final DataReciver dataReciver;
    private Disposable request;
    private boolean disposed;

    /** The callback takes ArticleListData. */
    @SuppressWarnings("unchecked")
    public NewsListDataInvoker(DataInvokeCallBack callBack) {
        dataReciver = new DataReciver(callBack);
    }

    public void getArticleListById(String catalogId, int pageNum, int pageSize) {
        // Page 1 counts as the first load; cpid is "".
        getArticleListById(catalogId, pageNum, pageSize, pageNum == 1, "");
    }

    /** The same for the user (the server marks what they liked and follow). */
    public void getArticleListById(String catalogId, String userId, int pageNum, int pageSize) {
        // cpid is "" here, and the user id is sent as an extra argument.
        load(DataInvokeUtil.getLanmeLorApi().getContentList(catalogId, pageNum, pageSize, "android", "", userId));
    }

    /** The page of the catalog; cpid is the user's own catalog for catalogs that depend on the user, else "". */
    public void getArticleListById(String catalogId, int pageNum, int pageSize, boolean firstLoad, String cpid) {
        load(DataInvokeUtil.getLanmeLorApi().getContentList(catalogId, pageNum, pageSize, "android", cpid));
    }

    private void load(Observable<JSONObject> call) {
        // A new request cancels the one in flight, so a slow earlier page never overwrites a later
        // one.
        if (request != null) request.dispose();
        request = call
                .map(json -> {
                    ArticleListData data = new ArticleListData();
                    data.readFromJson(json);
                    return data;
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(dataReciver::Suceess, error -> dataReciver.fault(error.getMessage()));
    }

    /** Where the replies go; a reply can also be handed to it directly. */
    public DataReciver getDataReciver() {
        return dataReciver;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void destory() {
        // The flag is set before disposing, so a reply already queued or handed in directly is
        // dropped too.
        disposed = true;
        if (request != null) request.dispose();
    }

    public class DataReciver {
        private final DataInvokeCallBack<ArticleListData> callBack;

        DataReciver(DataInvokeCallBack<ArticleListData> callBack) {
            this.callBack = callBack;
        }

        /** A reply with state true goes to success, any other to fault; none after destory. */
        public void Suceess(ArticleListData data) {
            // Checked on every reply, since replies can also arrive through getDataReciver.
            if (disposed) return;
            if (data.state) callBack.success(data);
            else fault(data);
        }

        void fault(Object error) {
            if (!disposed) callBack.fault(error);
        }
    }
}
