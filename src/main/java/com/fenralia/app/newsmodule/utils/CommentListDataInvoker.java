package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

import io.reactivex.Observable;

/** Loads a page (20) of an article's comments: those of its type, or its community's (self-media) ones. */
public class CommentListDataInvoker {
    /** The comment type of self-media community items. */
    public static final int COMMUNITY = 8;
    private final DataInvokeCallBack<CommentListDataReciver> callBack;
    /**
     * Holds every load still running so destory can stop them all; a new load does not cancel an
     * earlier one, so two pages can be in flight at once.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public CommentListDataInvoker(DataInvokeCallBack<CommentListDataReciver> callBack) {
        this.callBack = callBack;
    }

    public void getCommunityCommentList(String articleId, int page) {
        // Page size 20, the same as getCommentList, so pages of both kinds line up.
        load(DataInvokeUtil.getLanmeLorApi().getComments(articleId, COMMUNITY, page, 20));
    }

    /** The comments of the type; the user is not needed to read them. */
    public void getCommentList(int type, String articleId, int page, String userId) {
        load(DataInvokeUtil.getLanmeLorApi().getComments(articleId, type, page, 20));
    }

    private void load(Observable<JSONObject> call) {
        // Any reply is passed to success whatever its state, so the callback checks it; an
        // exception thrown while reading the JSON goes to callBack.fault.
        disposables.add(call.map(json -> {
            CommentListDataReciver reciver = new CommentListDataReciver();
            reciver.readFromJson(json);
            return reciver;
        }).compose(RxUtils.schedulersTransformer()).subscribe(callBack::success, callBack::fault));
    }

    /** No answer reaches the callback any more. */
    public void destory() {
        // clear, not dispose: the container stays usable, so the invoker can load again after
        // destory.
        disposables.clear();
    }
}
