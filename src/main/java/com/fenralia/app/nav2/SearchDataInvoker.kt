/*
 * Fetches the hot search list of a type, reads the reply into a BaseMessageReciver, moves it onto
 * RxUtils' schedulers, and reports success or fault to the callback.
 */
package com.fenralia.app.nav2

import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

/** Loads what people search most: type 1 the hot words, 2 the hot articles. */
class SearchDataInvoker(private val callBack: DataInvokeCallBack<BaseMessageReciver>) {
    /**
     * Type 1 asks for hot words, type 2 for hot articles.
     */
    fun getSearchHot(type: Int) {
        DataInvokeUtil.getLanmeLorApi().getSearchHot(type)
            .map { BaseMessageReciver().apply { readFromJson(it) } }
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ callBack.success(it) }) { callBack.fault(it) }
    }
}
