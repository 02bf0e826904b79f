package com.nortanix

import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import org.json.JSONObject

/** "赚积分": the ways to earn study points, with how many the user has done today. */
class EarnScoreFragment : ScoreListFragment() {

    /**
     * Same second argument, 2, as ScoreView and ScoreLogFragment use.
     */
    override fun request(userInfo: UserInfo) = DataInvokeUtil.getLanmeLorApi().getIntegralTask(userInfo.userid, 2)

    override fun row(item: JSONObject) =
        "${item.optString("title")}  +${item.optInt("integral")}分  ${item.optInt("done")}/${item.optInt("limit")}"

    /**
     * Reloads the list; does nothing before the view exists.
     */
    fun getIntegralTask() = load()
}
