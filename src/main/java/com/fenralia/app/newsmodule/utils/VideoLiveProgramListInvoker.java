/*
 * Wraps one callback and the latest programme-guide request. The request's JSON is parsed with
 * Gson into LiveProgramListReciver, and the result goes to success or the error to fault.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

/** Loads a live channel's programme guide of a date (yyyy-MM-dd). */
public class VideoLiveProgramListInvoker {
    private final DataInvokeCallBack<LiveProgramListReciver> callBack;
    /**
     * Each new request overwrites this without disposing of the earlier one, so destory cancels
     * only the latest request.
     */
    private Disposable disposable;

    public VideoLiveProgramListInvoker(DataInvokeCallBack<LiveProgramListReciver> callBack) {
        this.callBack = callBack;
    }

    public void getLiveVideoProgramList(String videoId, String date) {
        disposable = DataInvokeUtil.getLanmeLorApi().getLiveProgramList(videoId, date)
                .map(json -> new Gson().fromJson(json.toString(), LiveProgramListReciver.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(callBack::success, callBack::fault);
    }

    /** No answer reaches the callback any more. */
    public void destory() {
        // This is still null before the first request, so destory does nothing then.
        if (disposable != null) disposable.dispose();
    }
}
