/*
 * Sends a read record for an article id and reports the outcome to an optional callback.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;

/** Records what the user does with articles (here: a read, as behaviour type 2) on the server. */
public class BehaviorInvoker {
    private final DataInvokeCallBack<com.fenralia.app.model.news.BaseMessageReciver> callBack;

    public BehaviorInvoker(DataInvokeCallBack<com.fenralia.app.model.news.BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void readStatistics(Context context, long id) {
        // The id goes out as a string with the fixed values 2 and 0.
        com.fenralia.app.reslib.util.DataInvokeUtil.getLanmeLorApi().readStatistics(String.valueOf(id), 2, 0)
                .compose(com.fenralia.app.user.utils.RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    // The reply is not passed on: success always gets null, and a null callback
                    // drops the outcome.
                    if (callBack != null) callBack.success(null);
                }, error -> {
                    if (callBack != null) callBack.fault(error);
                });
    }
}
