package com.fenralia.app.appfactory.activity.user

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.home.HomeActivity
import com.fenralia.app.appfactory.activity.home.OfflineTipsActivity
import com.fenralia.app.appfactory.activity.setting.LogoutConfirmActivity
import com.fenralia.app.appfactory.activity.setting.RemoverAccountHintActivity
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.im.sdk.TXImManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until a test starts a server; tests that never start one leave it null, and stop() then
     * skips it.
     */
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * Pops the next intent the host started, so each call consumes one intent and the calls must
     * follow the order of the starts.
     */
    private fun started(host: Activity) = shadowOf(host).nextStartedActivity

    @Test
    fun theAgreementScreenShowsTheServersAgreementAndPrivacyPolicy() {
        server = startServer("""{"declared": "<p>协议正文</p>", "privacy": "<p>隐私正文</p>"}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Type 0 is expected to show the "declared" agreement and type 1 the "privacy" policy from
        // the seed.
        for ((type, text) in listOf(0 to "<p>协议正文</p>", 1 to "<p>隐私正文</p>")) {
            UserAgreementDetailActivity.startActivity(host, type)
            val screen = Robolectric.buildActivity(UserAgreementDetailActivity::class.java, started(host)).setup().get()
            val web = screen.findViewById<WebBrowser>(R.id.wb_user_agreement_content)
            // The HTML is loaded asynchronously through loadDataWithBaseURL, so the test waits
            // until the shadow has recorded such a load.
            waitUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
            assertEquals(text, shadowOf(web).lastLoadDataWithBaseURL.data)
        }
    }

    @Test
    fun theTopBarShowsItsItemsAndTheUsersPointsWhichOpenStudyPoints() {
        signIn("u1")
        // The bar is seeded with three items (member, text, integral), and user u1 has one log
        // worth 7 points.
        server = startServer("""{"config": {"topBar": [{"type": "member"}, {"type": "text", "content": "掌上新闻"},
            {"type": "integral", "click": "study_integral"}]},
            "logs": [{"userid": "u1", "type": "2", "rule": "1", "title": "签到", "integral": 7, "date": "2026-12-01"}]}""")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val bar = home.findViewById<android.view.ViewGroup>(R.id.home_top_bar)
        waitUntil { texts(bar).contains("积分:7") }
        // Only two texts appear because the member item shows none, so child 0 is member, 1 is the
        // text and 2 is the points item.
        assertEquals(listOf("掌上新闻", "积分:7"), texts(bar))
        bar.getChildAt(2).performClick()
        // The points item starts its screen by an action string, not by a class name.
        assertEquals("com.nortanix.StudyScoreActivity", started(home).action)
        bar.getChildAt(0).performClick()
        assertEquals(UserCenterActivity::class.java.name, started(home).component!!.className)

        UserInfo.loginOut(app)
        // After sign-out, a fresh home screen shows the points as "积分:—", and tapping it asks the
        // user to sign in.
        val signedOut = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val bar2 = signedOut.findViewById<android.view.ViewGroup>(R.id.home_top_bar)
        waitUntil { texts(bar2).contains("积分:—") }
        bar2.getChildAt(2).performClick()
        // This intent is read from the application's shadow rather than the home screen's, so the
        // sign-in screen is started through the application context.
        assertEquals("com.fenralia.app.user.activity.LoginActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun collectionsPageSwipeDeleteAndOpen() {
        signIn("u1")
        // Twenty-five favourites, ids 1 to 25, each with its own URL.
        val favourites = (1..25).joinToString(",") { """{"id": "$it", "userid": "u1", "source": "1", "source_id": "$it", "title": "收藏$it", "url": "https://n.example.org/$it", "type": "1"}""" }
        server = startServer("""{"collections": [$favourites]}""")
        val screen = Robolectric.buildActivity(CollectionListActivity::class.java).setup().visible().get()
        val list = screen.findViewById<SwipeMenuListView>(R.id.mCatalogContentItemListView)
        // The first page holds 20 rows, newest first, so row 0 is 收藏25.
        waitUntil { list.adapter.count == 20 }
        assertEquals("收藏25", (list.adapter.getItem(0) as com.fenralia.app.newsmodule.model.collection.CollectionMeta).title)
        // Calls the fragment's load-more handler directly instead of a pull-up gesture; the second
        // page adds the remaining 5.
        com.fenralia.app.testing.find(screen, com.fenralia.app.appfactory.fragment.collection.CollectionListFragment::class.java)!!
            .onLoadMore(screen.findViewById(R.id.mXSmartRefreshLayout))
        waitUntil { list.adapter.count == 25 }

        val row = list.getChildAt(0)
        val y = row.top + row.height / 2f
        // Drags from 10 px inside the row's right edge to x = 10 along its vertical centre, which
        // opens the row's swipe menu.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.width - 10f, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50f, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10f, y, 0))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The opened menu is the row's second child, and its first button is the delete action.
        val menu = (list.getChildAt(0) as android.view.ViewGroup).getChildAt(1) as android.view.ViewGroup
        assertEquals("删除", (menu.getChildAt(0) as TextView).text.toString())
        menu.getChildAt(0).performClick()
        // Deleting row 0 removes favourite 25 on the server, so the top row becomes 收藏24, whose
        // URL the next tap should open.
        waitUntil { list.adapter.count == 24 }
        assertTrue(server!!.find("collections", "id" to "25").isEmpty())

        list.performItemClick(list.getChildAt(0), 0, 0)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals("https://n.example.org/24", opened.getStringExtra("url"))

        UserInfo.loginOut(app)
        // Once signed out, the screen loads nothing and shows the empty tip.
        val empty = Robolectric.buildActivity(CollectionListActivity::class.java).setup().get()
        assertEquals("暂无收藏", empty.findViewById<TextView>(R.id.emptyTipsText).text.toString())
    }

    @Test
    fun claimingARedEnvelopeGreysItAndARefusalReenablesIt() {
        signIn("u1")
        // Both envelopes start unclaimed (status 0).
        server = startServer("""{"red_envelopes": [
            {"user_id": "u1", "red_code": "R1", "scene_name": "签到红包", "receive_price": "2.00", "end_time_format": "12-31", "status": 0},
            {"user_id": "u1", "red_code": "R2", "scene_name": "新人红包", "receive_price": "5.00", "end_time_format": "12-31", "status": 0}]}""")
        val screen = Robolectric.buildActivity(RedEnvelopeActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.redEnvelopeList)
        waitUntil { list.childCount == 2 }
        // A row reads: amount, scene name, deadline with the "前可领取" suffix, then the claim button.
        assertEquals(listOf("2.00", "签到红包", "12-31前可领取", "领取"), texts(list.getChildAt(0)))
        val first = list.getChildAt(0).findViewById<TextView>(R.id.tv_red_envelope_state)
        first.performClick()
        waitUntil { first.text == "已领取" }
        assertEquals(1, server!!.find("red_envelopes", "red_code" to "R1").single()["status"].asInt)

        // the second was claimed elsewhere meanwhile: the server refuses
        server!!.find("red_envelopes", "red_code" to "R2").single().addProperty("status", 1)
        val second = list.getChildAt(1).findViewById<TextView>(R.id.tv_red_envelope_state)
        second.performClick()
        // The button is disabled as soon as it is tapped, before any response arrives. After the
        // refusal toast it is enabled again with its label restored.
        assertFalse(second.isClickable)
        waitUntil { ShadowToast.getTextOfLatestToast() == "红包已领取" }
        assertTrue(second.isClickable)
        assertEquals("领取", second.text.toString())
    }

    @Test
    fun theHistoryGroupsByDayAndDeletesWhatIsPicked() {
        // Two entries fall on 2026-12-02 and one on 2026-12-01; type "5" marks 视频 as a video.
        listOf(Triple("旧闻", "2026-12-01", "1"), Triple("视频", "2026-12-02", "5"), Triple("新闻", "2026-12-02", "1")).forEach { (title, date, type) ->
            com.fenralia.app.newsmodule.utils.BrowseHistory.add(app, com.fenralia.app.newsmodule.model.HistorySectionBean.HistoryItem(title, "u/$title", type, date))
        }
        val screen = Robolectric.buildActivity(com.fenralia.app.newsmodule.activity.BrowseHistoryActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.historyList)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Days are listed newest first, each under a date header, and within a day the later-added
        // entry comes first. This puts 视频 at position 2, where the video icon is checked.
        assertEquals(listOf("2026-12-02", "新闻", "视频", "2026-12-01", "旧闻"), texts(list))
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById<View>(R.id.videoIcon).visibility)
        val delete = screen.findViewById<View>(R.id.historyDelete)
        // The title bar's more button enters pick mode, and delete stays disabled until a row is
        // picked.
        screen.findViewById<View>(R.id.mTitlebar_MoreContainer).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(delete.isEnabled)
        // Position 1 is 新闻, the only entry deleted below.
        list.getChildAt(1).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(delete.isEnabled)
        delete.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("2026-12-02", "视频", "2026-12-01", "旧闻"), texts(list))
    }

    @Test
    fun cancellingTheAccountNeedsTheBoxTickedThenSignsOut() {
        signIn("u1")
        val hint = Robolectric.buildActivity(RemoverAccountHintActivity::class.java).setup().get()
        // Confirming before the box is ticked starts nothing.
        hint.findViewById<View>(R.id.remover_account_confirm).performClick()
        assertEquals(null, shadowOf(hint).nextStartedActivity)
        hint.findViewById<CheckBox>(R.id.remover_account_checkbox).performClick()
        hint.findViewById<View>(R.id.remover_account_confirm).performClick()
        val confirm = Robolectric.buildActivity(LogoutConfirmActivity::class.java, shadowOf(hint).nextStartedActivity).setup().get()
        confirm.findViewById<View>(R.id.logout_confirm_btn).performClick()
        assertFalse(UserInfo.isLogin(app))
        // Confirming signs the user out and starts the next screen with page 3.
        assertEquals(3, shadowOf(confirm).nextStartedActivity.getIntExtra("page", 0))
    }

    @Test
    fun theOfflineNoticeSignsOutOrSignsInAgain() {
        signIn("u1")
        // getInstance returns one shared manager, so listeners left by screens from earlier tests
        // are removed first.
        TXImManager.getInstance().listeners.clear()
        // attention_im set to 1 makes the home screen sign in to IM, which the next line waits
        // for.
        server = startServer("""{"config": {"otherFunction": {"attention_im": 1}}}""")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { TXImManager.getInstance().isLogin }
        // A forced offline signs IM out, and the home screen then starts the offline notice.
        TXImManager.getInstance().forceOffline()
        assertFalse(TXImManager.getInstance().isLogin)
        val notice = Robolectric.buildActivity(OfflineTipsActivity::class.java, started(home)).setup().get()
        // "Make sure" signs back in to IM and keeps the app session.
        notice.findViewById<View>(R.id.tx_makesure).performClick()
        assertTrue(TXImManager.getInstance().isLogin)
        assertTrue(UserInfo.isLogin(app))

        TXImManager.getInstance().forceOffline()
        val again = Robolectric.buildActivity(OfflineTipsActivity::class.java, started(home)).setup().get()
        // "Cancel" signs out of both the app and IM, then closes the notice.
        again.findViewById<View>(R.id.tx_cancel).performClick()
        assertFalse(UserInfo.isLogin(app))
        assertFalse(TXImManager.getInstance().isLogin)
        assertTrue(again.isFinishing)
    }
}
