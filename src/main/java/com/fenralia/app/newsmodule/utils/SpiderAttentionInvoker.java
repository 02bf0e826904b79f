/*
 * Calls the content platform's auth endpoint with the user's token and id, and builds the
 * SpiderFactoryReceiver by hand from the raw JSON. The result always goes to success, whatever its
 * state, and only a request error goes to fault. destory disposes the latest request.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/** Signs the user in to the content platform (the follow list's) for an access token. */
public class SpiderAttentionInvoker {
    private final DataInvokeCallBack<SpiderFactoryReceiver> callBack;
    private Disposable request;

    public SpiderAttentionInvoker(DataInvokeCallBack<SpiderFactoryReceiver> callBack) {
        this.callBack = callBack;
    }

    public void spiderAuth(String token, String userid) {
        request = DataInvokeUtil.getLanmeLorApi().spiderAuth(token, userid)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    SpiderFactoryReceiver receiver = new SpiderFactoryReceiver();
                    JSONObject data = json.optJSONObject("data");
                    // A missing or non-boolean "state" reads as false.
                    receiver.state = json.optBoolean("state");
                    // Without a "data" object, or without "access_token" inside it, the token
                    // stays null.
                    receiver.access_token = data == null ? null : data.optString("access_token", null);
                    callBack.success(receiver);
                }, callBack::fault);
    }

    public void destory() {
        if (request != null) request.dispose();
    }
}
