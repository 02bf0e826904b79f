/*
 * Sends like, follow and account-tag requests for self-media content using the user's
 * content-platform token. Each outcome goes to the caller's callback on the thread RxUtils's
 * transformer picks. Every subscription joins one CompositeDisposable, and destory clears it so
 * pending replies no longer reach a screen that has gone.
 */
package com.lanmelor.controler;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.utils.RxUtils;
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback;
import com.lanmelor.interfaces.ILanmeLorAttention;
import com.lanmelor.interfaces.ILanmeLorLike;
import com.lanmelor.model.attentionlist.PublicNumberType;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/** Likes, follows and the account tags of self-media, for the user (by the content platform's token). */
public class LanmeLorDetailController extends BaseController {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void like(String cmsAccessToken, String id, ILanmeLorLike callback) {
        // The flag 1 likes and 0 unlikes. send carries the matching boolean, so likeResult reports
        // the new state.
        send(DataInvokeUtil.getLanmeLorApi().lanmeLorLike(cmsAccessToken, id, 1), true, callback);
    }

    public void unlike(String cmsAccessToken, String id, ILanmeLorLike callback) {
        send(DataInvokeUtil.getLanmeLorApi().lanmeLorLike(cmsAccessToken, id, 0), false, callback);
    }

    public void attention(String cmsAccessToken, String authorId, ILanmeLorAttention callback) {
        attention(cmsAccessToken, authorId, 1, callback);
    }

    public void unAttention(String cmsAccessToken, String authorId, ILanmeLorAttention callback) {
        attention(cmsAccessToken, authorId, 0, callback);
    }

    /**
     * Shared by attention and unAttention. For example, attention 1 with a reply whose state is
     * true calls updateAttention(true), while state false passes the reply's message to
     * updateAttentionError.
     */
    private void attention(String cmsAccessToken, String authorId, int attention, ILanmeLorAttention callback) {
        disposables.add(DataInvokeUtil.getLanmeLorApi().lanmeLorAttention(cmsAccessToken, authorId, attention)
                .compose(RxUtils.schedulersTransformer()).subscribe(json -> {
                    if (json.optBoolean("state")) callback.updateAttention(attention == 1);
                    else callback.updateAttentionError(json.optString("message"));
                }, error -> callback.updateAttentionError()));
    }

    /** The tags of self-media accounts. */
    public void getPublicNumberType(String cmsAccessToken, String userId, IGetSubscribeNumberTypeCallback callback) {
        disposables.add(DataInvokeUtil.getLanmeLorApi().getPublicNumberType(cmsAccessToken, userId)
                .compose(RxUtils.gsonTransform(PublicNumberType.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(callback::updateNumberType, error -> callback.updateNumberTypeError()));
    }

    private void send(Observable<JSONObject> call, boolean liked, ILanmeLorLike callback) {
        disposables.add(call.compose(RxUtils.schedulersTransformer()).subscribe(json -> {
            if (json.optBoolean("state")) callback.likeResult(liked);
            else callback.likeFailed(json.optString("message"));
        }, error -> callback.likeFailed(error.getMessage())));
    }

    @Override
    public void destory() {
        super.destory();
        // clear rather than dispose, so the controller can still take new requests after destory.
        disposables.clear();
    }
}
