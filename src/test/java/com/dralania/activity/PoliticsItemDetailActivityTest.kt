/*
 * Runs the politics detail screen under Robolectric against a local server seeded with one
 * finished item of m1, two members and a config. The tests check the screen's rows, the comment
 * and reply flow, liking, the share grid and the rating dialog. Each test calls serve() first,
 * then opens the screen through detail() or its own intent and waits for the adapter to fill. The
 * server and the global location address are reset after every test.
 */
package com.dralania.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.view.RaiseBottomDialog
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PoliticsItemDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
        // locationAddress is a global field that the comment test sets. Clearing it keeps later
        // tests from seeing that address.
        AppFactoryGlobalConfig.locationAddress = null
    }

    /**
     * catid 6 ties the catalog to item 7 and becomes the comments' type. The identification "问政"
     * is the start of the title the first test expects.
     */
    private val catalog = com.alibaba.fastjson.JSON.parseObject(
        """{"catid": "6", "catalog_type": "40", "politics_identification": "问政"}""", CatalogItem::class.java)

    /** The server with one politics item of m1 (finished: operationStatus "4"; score 0: unrated), and the config. */
    private fun serve(config: String = """{"otherFunction": {"support": 1, "share": {"wechat": 1, "qq": 0, "weibo": 1}}, "cancelSupport": 1}""") {
        server = startServer("""{"config": $config,
            "members": [{"userid": "m1", "nickName": "张伟"}, {"userid": "m2", "nickName": "王芳"}],
            "politics": [{"id": "7", "catid": "6", "title": "路灯不亮", "content": "门口路灯坏了", "userid": "m1", "userId": "m1",
              "state": "2", "status": 1, "operationStatus": "4", "score": 0,
              "interactionprocessList": [{"time": "12-01", "content": "已受理"}],
              "interactionReplyDtoList": [{"author": "城管局", "content": "已修复"}]}]}""")
        // The same config is written under the app's config key, so a read from preferences finds
        // the support, share and cancelSupport settings the server holds.
        app.getSharedPreferences(AppFactoryGlobalConfig.PREFS, 0).edit().putString(AppFactoryGlobalConfig.KEY, config).commit()
    }

    /** The detail opened the way the politics list opens it. */
    private fun detail(): PoliticsItemDetailActivity {
        // startActivity only records the intent on the shadow application. nextStartedActivity
        // takes that intent, and setup() runs the activity through create, start and resume.
        PoliticsItemDetailActivity.startActivity(7L, app, false, "http://politics/7", catalog)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PoliticsItemDetailActivity::class.java, intent).setup().get()
        // Loading is asynchronous, so assertions wait until at least one row exists.
        waitUntil { activity.adapter.itemCount > 0 }
        return activity
    }

    private fun rows(activity: PoliticsItemDetailActivity) = texts(activity.recyclerView)

    @Test
    fun detailShowsTheItemWithItsProgressAndReplies() {
        serve()
        val activity = detail()
        // Expected rows are the title and content joined by a blank line, a progress header, each
        // step as time plus two spaces plus text, a reply header, and each reply as author,
        // full-width colon and text.
        assertEquals(listOf("路灯不亮\n\n门口路灯坏了", "办理进度", "12-01  已受理", "回复", "城管局：已修复"), rows(activity))
        assertEquals("问政详情", activity.title)
    }

    @Test
    fun aLinkWithOnlyItsQueryOpensTheItem() {
        serve()
        // This intent carries only a data URI, with no catalog, and the expected title is then the
        // bare suffix without an identification.
        val link = android.content.Intent(app, PoliticsItemDetailActivity::class.java).setData(android.net.Uri.parse("app://politics?id=7"))
        val activity = Robolectric.buildActivity(PoliticsItemDetailActivity::class.java, link).setup().get()
        waitUntil { activity.adapter.itemCount > 0 }
        assertEquals("路灯不亮\n\n门口路灯坏了", rows(activity).first())
        assertEquals("详情", activity.title)
    }

    @Test
    fun commentFromTheBoxAndAReplyAreStoredAndListed() {
        serve()
        signIn("m1")
        // the area is shown, from an address that has no city or district
        app.getSharedPreferences("app_config", 0).edit().putBoolean("show_area", true).commit()
        AppFactoryGlobalConfig.locationAddress = android.location.Address(java.util.Locale.CHINA).apply { adminArea = "广东省"; featureName = "人民路1号" }
        val activity = detail()
        activity.findViewById<View>(R.id.letmeSay).performClick()
        val box = ShadowDialog.getLatestDialog()
        // The send control is found by position, as the second child of the input's parent, so
        // reordering that layout breaks this test.
        box.findViewById<EditText>(R.id.comment_input).setText("请尽快处理")
        (box.findViewById<EditText>(R.id.comment_input).parent as android.view.ViewGroup).getChildAt(1).performClick()
        // Waits until the server holds a comment on item 7 whose type is the catalog's catid.
        waitUntil { server!!.find("comments", "item" to "7", "type" to "6").isNotEmpty() }
        assertEquals("请尽快处理", server!!.find("comments").single()["content"].asString)

        activity.findViewById<View>(R.id.badgeView_comments).performClick()
        // The badge tap only queues the comment screen's intent, so the test builds that screen
        // itself.
        val comments = Robolectric.buildActivity(XCommentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = comments.findViewById<ListView>(R.id.commentList)
        waitUntil { list.adapter.count == 1 }
        // The row shows the commenter's nickname, looked up in members by userid m1, before the
        // text.
        assertEquals("张伟：请尽快处理", list.adapter.getItem(0))

        // Switching to m2 before replying makes the reply m2's. Its row is indented four spaces
        // and shows the replier's name.
        signIn("m2")
        list.onItemLongClickListener.onItemLongClick(list, list.getChildAt(0), 0, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.replyTxt).performClick()
        val reply = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        reply.findViewById<EditText>(R.id.comment_input)!!.setText("同样的问题")
        reply.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { list.adapter.count == 2 }
        assertEquals("    王芳 回复：同样的问题", list.adapter.getItem(1))
    }

    @Test
    fun likeThenUnlikeMovesTheCountAndTheServerState() {
        serve()
        signIn("m2")
        val activity = detail()
        val like = activity.findViewById<LikeBadgeView>(R.id.likeBadgeView)
        // The test also waits for a click listener, because clicking before the listener is
        // attached would do nothing.
        waitUntil { like.badgeTextView.text.toString() == "0" && like.hasOnClickListeners() }
        like.performClick()
        waitUntil { like.badgeTextView.text.toString() == "1" }
        assertTrue(like.isSelected)
        assertEquals(1, server!!.find("supports", "id" to "7", "userid" to "m2").size)

        // The second click unlikes, as the config sets cancelSupport to 1. The count returns to 0
        // and the server's supports list empties.
        like.performClick()
        waitUntil { like.badgeTextView.text.toString() == "0" }
        assertFalse(like.isSelected)
        assertTrue(server!!.find("supports").isEmpty())
    }

    @Test
    fun shareGridHoldsTheAllowedPlatformsWithoutCollectionAndComment() {
        serve()
        val activity = detail()
        activity.findViewById<View>(com.fenralia.app.reslib.R.id.mTitlebar_MoreContainer).performClick()
        val grid = ShadowDialog.getLatestDialog().window!!.decorView.let { findGrid(it) }!!
        // The share config turns wechat and weibo on and qq off. The grid therefore holds two
        // WeChat entries, Weibo and copy link, with no QQ entry.
        assertEquals(listOf("微信好友", "朋友圈", "微博", "复制链接"),
            (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as com.fenralia.app.share.model.ShareGridItem).title })
    }

    /**
     * Searches depth-first and returns the first GridView under the view, or null.
     */
    private fun findGrid(view: View): GridView? = view as? GridView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findGrid(group.getChildAt(it)) } }

    @Test
    fun publisherRatesAFinishedItemOnceAtTheEndOfTheList() {
        serve()
        signIn("m2")
        // m2 is not the publisher m1, so reaching the end of the list shows no rating dialog.
        detail().let { other ->
            other.recyclerView.scrollToEnd()
            assertFalse(ShadowDialog.getLatestDialog() is RaiseBottomDialog)
        }

        signIn("m1")
        val activity = detail()
        // An idle scroll state without reaching the end must not open the dialog.
        activity.recyclerView.dispatchScrollStateChanged()
        assertNull(ShadowDialog.getLatestDialog())
        activity.recyclerView.scrollToEnd()
        val raise = ShadowDialog.getLatestDialog() as RaiseBottomDialog
        assertTrue(raise.isShowing)
        // The radio button whose id is 4 is checked, and the stored score is expected to become 4.
        raise.findViewById<android.widget.RadioButton>(4).isChecked = true
        findSubmit(raise.window!!.decorView)!!.performClick()
        waitUntil { server!!.find("politics", "id" to "7").single()["score"].asInt == 4 }
        // After rating, the adapter's last item is expected to be a PoliticsAppRaise carrying the
        // new score.
        waitUntil { (activity.adapter.data.last() as? com.dralania.model.PoliticsAppRaise)?.score == 4 }

        activity.recyclerView.scrollToEnd()
        // Scrolling to the end again gives back the same dialog instance, so rating is offered
        // only once.
        assertTrue(ShadowDialog.getLatestDialog() === raise)
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the submit string, or null.
     */
    private fun findSubmit(view: View): View? = (view as? android.widget.TextView)?.takeIf { it.text == app.getString(R.string.politics_raise_submit) }
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findSubmit(group.getChildAt(it)) } }

    /** Scrolls the list to its end and tells its listeners the scroll stopped. */
    private fun RecyclerView.scrollToEnd() {
        // Idling the main looper first runs pending layout and posted work, so the scroll acts on
        // a laid-out list.
        shadowOf(Looper.getMainLooper()).idle()
        scrollBy(0, 10_000)
        dispatchScrollStateChanged()
    }

    private fun RecyclerView.dispatchScrollStateChanged() {
        shadowOf(Looper.getMainLooper()).idle()
        // The private field mScrollListeners is read by reflection, so this breaks if RecyclerView
        // renames it. scrollBy moves the list without passing through the idle state, so each
        // listener is told of SCROLL_STATE_IDLE directly.
        val listeners = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }.get(this) as List<*>
        listeners.forEach { (it as RecyclerView.OnScrollListener).onScrollStateChanged(this, RecyclerView.SCROLL_STATE_IDLE) }
    }
}
