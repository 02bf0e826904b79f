/*
 * Sends a like (1) or an unlike (0) for an article and user to the server. The listener gets the
 * answer's "state" flag, which is false when absent; failures go to its fault method. Every
 * pending request is kept so that destory can drop them all.
 */
package com.fenralia.app.newsmodule.addnewslike.m;

import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

/** Likes or unlikes an article for the user on the server; the listener hears the result. */
public class AddLikeDataInvoke {
    private final ILikesNumUpdate listener;
    private final io.reactivex.disposables.CompositeDisposable requests = new io.reactivex.disposables.CompositeDisposable();

    public AddLikeDataInvoke(ILikesNumUpdate listener) {
        this.listener = listener;
    }

    public void like(long articleId, String userid, int type, boolean like) {
        requests.add(DataInvokeUtil.getLanmeLorApi().support(articleId + "", userid, type, like ? 1 : 0)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    AddLikeDataReciver reciver = new AddLikeDataReciver();
                    reciver.state = json.optBoolean("state");
                    listener.updateLikesSuccess(reciver);
                }, listener::updateLikesFault));
    }

    /** No answer reaches the listener any more. */
    public void destory() {
        // clear disposes the pending requests but leaves the container usable, so like can still
        // be called afterwards.
        requests.clear();
    }

    public static class AddLikeDataReciver {
        public boolean state;
    }
}
