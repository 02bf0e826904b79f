/*
 * Sends one read-statistics call for an article's id, type and source and parses the reply into a
 * BaseMessageReciver. The reply goes to success whatever its state; only a request or parse error
 * goes to fault.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

/** Counts a read of an article on the server. */
public class ReadStatusInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public ReadStatusInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void readStatistics(String id, int type, int source) {
        // Unlike the other invokers here, no state check chooses between success and fault.
        DataInvokeUtil.getLanmeLorApi().readStatistics(id, type, source)
                .map(json -> {
                    BaseMessageReciver reciver = new BaseMessageReciver();
                    reciver.readFromJson(json);
                    return reciver;
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(callBack::success, callBack::fault);
    }
}
