/*
 * Fetches a micro-live's data by id, order and refresh date and parses its "data" object into
 * lists of posts, pinned posts and streams. It hands them to the view on the schedulers RxUtils
 * supplies, streams first and posts second. Any failure, a parse error included, ends in
 * errorCall.
 */
package com.fenralia.app.newsmodule.activity.microlive

import com.fenralia.app.newsmodule.microlive.Lives
import com.fenralia.app.newsmodule.microlive.LivesType3
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import io.reactivex.disposables.Disposable

/** Loads a micro-live's posts, pinned posts and streams for its view. */
class MicroLiveDetailPresenter(private val view: IMicroLiveDetailView) {
    private var disposable: Disposable? = null

    private class Data(val lives: List<Lives>?, val liveTops: List<Lives>?, val livesType3: List<LivesType3>?, val haveMore: Boolean)

    fun getMicroLiveData(id: String, isAutoRefresh: Boolean, order: Int, refreshDate: String?) {
        /**
         * A new request cancels the one still running, so an older answer can never overwrite a
         * newer one.
         */
        disposable?.dispose()
        disposable = DataInvokeUtil.getLanmeLorApi().getMicroLiveData(id, order, refreshDate)
            .map { Gson().fromJson(it.optJSONObject("data").toString(), Data::class.java) }
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                view.updateVideoLiveStream(it.livesType3)
                view.updateLiveItemData(it.lives, it.liveTops, isAutoRefresh, it.haveMore)
            }) { view.errorCall() }
    }
}
