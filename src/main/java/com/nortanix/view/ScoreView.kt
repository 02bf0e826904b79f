/*
 * Builds, in code with no layout file, a centred column of a large points number above a
 * study_score label. initData calls member_integral with the stored user's token and id, then
 * shows data.integral from the reply, or a dash when the state is false or the request fails.
 * Every outcome calls the InitComplete set by setCall, including otherData, which goes to Failure,
 * so a caller waiting on it is always told.
 */
package com.nortanix.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

/** The signed-in user's study points. */
class ScoreView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val score = TextView(context)
    /**
     * This stays null until setCall is called; until then the ?. calls tell no one.
     */
    private var call: InitComplete? = null

    interface InitComplete {
        fun onInitComplete()
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        score.textSize = 36f
        addView(score)
        addView(TextView(context).apply { setText(R.string.study_score) })
    }

    fun setMainColor(color: Int) {
        score.setTextColor(color)
    }

    fun setCall(call: InitComplete) {
        this.call = call
    }

    /** Loads the points, then tells the call that the view is ready. */
    fun initData() {
        val userInfo = UserInfo.getUserInfo(context)
        DataInvokeUtil.member_integral(userInfo.token, userInfo.userid, 2, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                score.text = if (result.state) "${result.orginData.optJSONObject("data")?.optInt("integral")}" else "—"
                call?.onInitComplete()
            }

            override fun Failure(cause: Any?) {
                score.text = "—"
                call?.onInitComplete()
            }

            override fun otherData(result: String?) {
                Failure(result)
            }
        }, BaseMessageReciver())
    }
}
