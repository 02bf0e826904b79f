/*
 * Subclasses supply the request and the text of one row. load runs the request for the stored user
 * and, when the reply arrives, replaces the list's rows with one padded TextView per data.meta
 * item. initView loads once the view exists, and subclasses call load again to refresh.
 */
package com.nortanix

import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.Observable
import org.json.JSONObject

/** A list of the signed-in user's study points: a row per item of the reply's data.meta. */
abstract class ScoreListFragment : BaseFragment() {

    override fun getLayoutResID() = R.layout.fragment_score_list

    protected abstract fun request(userInfo: UserInfo): Observable<JSONObject>

    protected abstract fun row(item: JSONObject): String

    protected fun load() {
        // Returns without sending a request while there is no view, because there is no list to
        // fill.
        val list = view?.findViewById<LinearLayout>(R.id.scoreList) ?: return
        request(UserInfo.getUserInfo(requireContext()))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                list.removeAllViews()
                val meta = json.optJSONObject("data")?.optJSONArray("meta")
                for (i in 0 until (meta?.length() ?: 0)) {
                    list.addView(TextView(list.context).apply {
                        text = row(meta!!.getJSONObject(i))
                        setPadding(32, 24, 32, 24)
                    })
                }
            }, { it.printStackTrace() })
    }

    override fun initView() {
        load()
    }
}
