/*
 * Fills ScoreListFragment with the user's point log, one row per entry showing its date, its title
 * and the points gained. refresh reloads it.
 */
package com.nortanix

import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import org.json.JSONObject

/** "积分记录": the study points the user earned, newest first. */
class ScoreLogFragment : ScoreListFragment() {

    override fun request(userInfo: UserInfo) = DataInvokeUtil.getLanmeLorApi().getIntegralLog(userInfo.userid, 2, 1, 50)

    override fun row(item: JSONObject) = "${item.optString("date")}  ${item.optString("title")}  +${item.optInt("integral")}分"

    fun refresh() = load()
}
