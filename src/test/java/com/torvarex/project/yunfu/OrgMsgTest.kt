/*
 * Checks the organisation-message screens under Robolectric against a server started from a JSON
 * seed. The home must show one entry, an unread count of 1 and the two members of org o1, and a
 * tap on the entry must start the request list. The list must show three requests with their audit
 * states and approver, and a home built afterwards must hide the count.
 */
package com.torvarex.project.yunfu

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.torvarex.project.yunfu.activity.YunFuMsgHomeActivity
import com.torvarex.project.yunfu.activity.YunFuOrgMsgListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrgMsgTest {

    @Test
    fun theMessageHomeCountsUnreadAndTheListShowsRequestsWithTheirAudit() {
        // u1 is the userid of the seed's first member and of every request.
        signIn("u1")
        val server = startServer("""{"members": [{"userid": "u1", "nickName": "我", "orgs": ["o1"]}, {"userid": "u2", "nickName": "王书记", "orgs": ["o1"]}],
            "org_msgs": [
            {"userid": "u1", "msgType": 1, "nickName": "小李", "realName": "李明", "mobile": "139", "ofParty": "1", "orgName": "第一支部",
             "userStatus": "1", "waitRead": true, "logs": [{"oprationType": "1", "oprationTime": "12-02 10:00", "userName": "王书记"},
                {"oprationType": "0", "oprationTime": "12-01 09:00", "userName": "李明"}]},
            {"userid": "u1", "msgType": 1, "nickName": "小赵", "realName": "赵红", "mobile": "138", "ofParty": "0", "orgName": "第一支部",
             "userStatus": "3", "waitRead": false, "logs": [{"oprationType": "0", "oprationTime": "12-03 09:00", "userName": "赵红"}]},
            {"userid": "u1", "msgType": 1, "nickName": "小钱", "realName": "钱亮", "mobile": "137", "ofParty": "0", "orgName": "第一支部",
             "userStatus": "2", "waitRead": false, "logs": []}]}""")
        try {
            val home = Robolectric.buildActivity(YunFuMsgHomeActivity::class.java).setup().visible().get()
            val entry = home.findViewById<RecyclerView>(R.id.msgHomeList)
            // The count is 1 because one request of the three has waitRead true.
            waitUntil { entry.childCount == 1 && home.findViewById<TextView>(R.id.unReadMsgCount).text == "1" }
            val members = home.findViewById<RecyclerView>(R.id.memberList)
            waitUntil { members.childCount == 2 }
            assertEquals(listOf("我", "王书记"), texts(members))
            entry.getChildAt(0).performClick()
            // Robolectric only records the start and does not launch the activity, so the list is
            // built by hand below.
            assertEquals(YunFuOrgMsgListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

            val list = Robolectric.buildActivity(YunFuOrgMsgListActivity::class.java).setup().visible().get()
            val rows = list.findViewById<RecyclerView>(R.id.orgMsgList)
            waitUntil { rows.childCount == 3 }
            // Row 2 holds 小李's request, which is first in the seed, so that request comes last
            // here; its seed status "1" shows 已同意.
            assertEquals(listOf("已拒绝", "待审核", "已同意"), (0..2).map { rows.getChildAt(it).findViewById<TextView>(R.id.agree).text.toString() })
            val approved = rows.getChildAt(2)
            // The second text is built from realName, mobile, 党员 for ofParty "1", and orgName.
            assertTrue(texts(approved).containsAll(listOf("小李", "李明 139 党员 申请加入第一支部")))
            assertEquals(View.VISIBLE, approved.findViewById<View>(R.id.agreeDate).visibility)
            // 王书记 is the userName of the log with oprationType "1"; the type "0" log names 李明
            // instead.
            assertTrue(approved.findViewById<TextView>(R.id.agreeDate).text.toString().contains("由 王书记 审核通过"))
            assertEquals(View.GONE, rows.getChildAt(1).findViewById<View>(R.id.agreeDate).visibility)

            // the list read them: the home shows no count
            val again = Robolectric.buildActivity(YunFuMsgHomeActivity::class.java).setup().visible().get()
            // Waiting for the entry makes the count check run after the home has loaded.
            waitUntil { again.findViewById<RecyclerView>(R.id.msgHomeList).childCount == 1 }
            assertEquals(View.GONE, again.findViewById<View>(R.id.unReadMsgCount).visibility)
        } finally {
            // In finally so that a failed assertion still stops the server.
            server.stop()
        }
    }
}
