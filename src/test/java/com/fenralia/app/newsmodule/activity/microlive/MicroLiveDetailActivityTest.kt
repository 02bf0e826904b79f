/*
 * Covers the micro-live detail screen opened from a type-19 article. It checks the page URL and
 * live stream, link handling that reopens links as news articles, and the paged comment tab with
 * refresh, posting and failure recovery. It also covers how WebBrowserCookie stores a page's
 * cookies in default preferences and clears them. Each test that starts a server stops it in
 * finally, so a failed assertion does not leave it running.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.app.Activity
import android.view.View
import android.webkit.CookieManager
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.model.view.WebBrowserCookie
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import org.robolectric.shadows.ShadowDialog
import com.fenralia.app.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MicroLiveDetailActivityTest {

    @Test
    fun theMicroLiveLoadsItsPageAndStreamAndOpensLinksAsArticles() {
        // Live 81 has one text entry and one livesType3 item of mainType 2, carrying the stream
        // address.
        val server = startServer("""{"microlives": [{"id": "81", "lives": [{"content": "到达现场", "date": "2026-12-01 08:00:00"}],
            "livesType3": [{"mainType": 2, "content": "现场画面", "mainVideopath": "https://live.example.org/81.m3u8"}]}]}""")
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            val article = com.google.gson.Gson().fromJson("""{"id": 81, "title": "防汛直播", "type": 19, "url": "https://live.example.org/81"}""",
                ArticleItem::class.java)
            // Type 19 routes the article to MicroLiveDetailActivity, whose intent is picked up
            // next.
            NewsItemClickUtils.OpenItemNewsHandle(host, 19, article, CatalogItem())
            val activity = Robolectric.buildActivity(MicroLiveDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val web = activity.findViewById<WebBrowser>(R.id.webview)
            assertEquals("https://live.example.org/81", shadowOf(web).lastLoadedUrl)
            // The player becomes visible only after the stream list loads, and it then holds one
            // media object with one address.
            waitUntil { activity.findViewById<View>(R.id.microLivePlayer).visibility == View.VISIBLE }
            assertEquals("https://live.example.org/81.m3u8", (activity.player.mediaObjs.single() as com.fenralia.app.newsmodule.model.VideoPlayObj).mediaItem.single().address)

            // Calls the web view client directly with a link holding two '?'. The second '?'
            // becomes '&', so "?x=1?y=2" reaches the article as "?x=1&y=2".
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://live.example.org/a?x=1?y=2")
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals("com.fenralia.app.newsmodule.activity.NewsDetailActivity", opened.component!!.className)
            assertEquals("https://live.example.org/a?x=1&y=2", opened.getStringExtra("url"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun theCommentTabListsPagesOfCommentsRefreshesAndPostsOne() {
        // Twenty-five comments on item 81, ids 1 to 25, each from a different user.
        val comments = (1..25).joinToString(",") { """{"id": "$it", "item": "81", "type": "1", "userid": "u$it", "nickname": "网友$it", "content": "评论$it"}""" }
        val server = startServer("""{"microlives": [{"id": "81", "lives": []}], "contents": [{"id": 81, "title": "防汛直播", "reads": 7}],
            "comments": [$comments]}""")
        try {
            signIn("u1")
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            val article = com.google.gson.Gson().fromJson("""{"id": 81, "title": "防汛直播", "type": 19, "url": "https://live.example.org/81"}""",
                ArticleItem::class.java)
            NewsItemClickUtils.OpenItemNewsHandle(host, 19, article, CatalogItem())
            val activity = Robolectric.buildActivity(MicroLiveDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
            activity.findViewById<View>(R.id.tabComment).performClick()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
            // The first page shows 20 comments, newest first, so row 0 is 网友25.
            waitUntil { list.adapter?.itemCount == 20 }
            fun row(position: Int): String {
                // Rows outside the viewport have no view holder, so the list is scrolled to the
                // row and the test waits for it to be laid out.
                list.scrollToPosition(position)
                waitUntil { list.findViewHolderForAdapterPosition(position) != null }
                return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.comment).text.toString()
            }
            assertEquals("网友25: 评论25", row(0))
            // Scrolling far past the end loads the second page, bringing the list to 25 with 网友1
            // last.
            list.scrollBy(0, 100_000)
            waitUntil { list.adapter?.itemCount == 25 }
            assertEquals("网友1: 评论1", row(24))
            // A refresh reloads from the first page, shrinking the list back to 20.
            activity.findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refresh).autoRefresh()
            waitUntil { list.adapter?.itemCount == 20 }

            activity.findViewById<View>(R.id.letmeSay).performClick()
            val box = ShadowDialog.getLatestDialog()
            box.findViewById<EditText>(R.id.comment_input).setText("水位在退")
            (box.findViewById<EditText>(R.id.comment_input).parent as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
            // Waits for both the stored comment and the new top row, which reads "nickname:
            // content" and so ends with the text.
            waitUntil { server.find("comments", "content" to "水位在退").size == 1 && row(0).endsWith("水位在退") }
            assertEquals("1", server.find("comments", "content" to "水位在退").single()["type"].asString)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theCommentTabShowsItsStateViewWhenTheServerFailsAndATapOnItLoadsAgain() {
        val article = com.google.gson.Gson().fromJson("""{"id": 82, "title": "晚高峰路况", "type": 19, "url": "https://live.example.org/82"}""",
            ArticleItem::class.java)
        // Built with only the article under "data" and no server running, so the comment request
        // fails and the state view is shown.
        val activity = Robolectric.buildActivity(MicroLiveDetailActivity::class.java,
            android.content.Intent().putExtra("data", article)).setup().visible().get()
        activity.findViewById<View>(R.id.tabComment).performClick()
        val state = activity.findViewById<View>(R.id.mLoadingView)
        waitUntil { state.visibility == View.VISIBLE }
        // The server is started only after the failure, so a tap on the state view retries and now
        // gets one comment.
        val server = startServer("""{"comments": [{"id": "1", "item": "82", "type": "1", "nickname": "司机", "content": "东路畅通"}]}""")
        try {
            state.performClick()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
            waitUntil { list.adapter?.itemCount == 1 && state.visibility == View.GONE }
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPagesCookieIsKeptUnderItsUrlAndDomainAndClearedAtSignOut() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://live.example.org/81"
        // a lasting cookie for the save, a session one for the sign-out
        CookieManager.getInstance().setCookie(url, "sid=42; Max-Age=3600")
        // Saving is asynchronous: the cookie is written under both the full URL and the bare host,
        // so the test waits for the host key.
        WebBrowserCookie.saveCookie(app, url)
        val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app)
        waitUntil { prefs.getString("live.example.org", null) != null }
        // Only "sid=42" is stored; the Max-Age attribute is not part of the value.
        assertEquals("sid=42", prefs.getString(url, null))
        assertEquals("sid=42", prefs.getString("live.example.org", null))
        val session = "https://session.example.org/"
        CookieManager.getInstance().setCookie(session, "s=1")
        // Clearing is also asynchronous, so the test polls until the session cookie is gone.
        WebBrowserCookie.clearCookie(app)
        waitUntil { CookieManager.getInstance().getCookie(session) == null }
        assertNull(CookieManager.getInstance().getCookie(session))
    }
}
