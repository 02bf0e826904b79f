package com.lanmelor.controler;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.utils.RxUtils;
import com.lanmelor.interfaces.ILanmeLorLike;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/** Likes and unlikes a self-media item for the user (by the content platform's token). */
public class LanmeLorDetailController extends BaseController {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void like(String cmsAccessToken, String id, ILanmeLorLike callback) {
        send(DataInvokeUtil.getLanmeLorApi().lanmeLorLike(cmsAccessToken, id, 1), true, callback);
    }

    public void unlike(String cmsAccessToken, String id, ILanmeLorLike callback) {
        send(DataInvokeUtil.getLanmeLorApi().lanmeLorLike(cmsAccessToken, id, 0), false, callback);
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
        disposables.clear();
    }
}
