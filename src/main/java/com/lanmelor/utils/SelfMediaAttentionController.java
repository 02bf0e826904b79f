/*
 * Sends follow and unfollow requests with the stored user's id and token, and routes both through
 * send, which reads the reply and reports it. A reply counts as a success only when its state is
 * true and it has a data object. In that case the listener hears data.attention, and a
 * SpiderAttention with 1 or 0 is posted on the LiveEventBus channel keyed by SpiderAttention.KEY
 * plus the author id. Every other reply, and every request error, reaches onFail with the reply's
 * message or the error's message.
 */
package com.lanmelor.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.utils.SpiderAttention;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.json.JSONObject;

import io.reactivex.Observable;

/** Follows and unfollows self-media accounts for the signed-in user; tells the listener the new state. */
public class SelfMediaAttentionController {
    private final Context context;
    private final AttentionStatusListener listener;

    public SelfMediaAttentionController(Context context, AttentionStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void attention(String authorId) {
        UserInfo user = UserInfo.getUserInfo(context);
        send(DataInvokeUtil.getLanmeLorApi().follow(user.getUserid(), user.getToken(), authorId), authorId);
    }

    public void unAttention(String authorId) {
        UserInfo user = UserInfo.getUserInfo(context);
        send(DataInvokeUtil.getLanmeLorApi().unfollow(user.getUserid(), user.getToken(), authorId), authorId);
    }

    /** The new state goes to the listener, and to every view of the account (SpiderAttention). */
    private void send(Observable<JSONObject> call, String authorId) {
        call.compose(RxUtils.schedulersTransformer()).subscribe(json -> {
            JSONObject data = json.optJSONObject("data");
            if (json.optBoolean("state") && data != null) {
                listener.onSuccess(data.optBoolean("attention"));
                // The channel key includes the author id, so only observers of that account
                // receive the post.
                LiveEventBus.get(SpiderAttention.KEY + authorId, SpiderAttention.class)
                        .post(new SpiderAttention(authorId, data.optBoolean("attention") ? 1 : 0));
            }
            else listener.onFail(json.optString("message"));
        }, error -> listener.onFail(error.getMessage()));
    }

    public interface AttentionStatusListener {
        void onSuccess(boolean attention);

        void onFail(String msg);
    }
}
