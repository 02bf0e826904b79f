/*
 * Robolectric tests cover the short-video feed, the horizontal video page with its share panel,
 * comment sheets, follow lists and TikTokUtils URL handling, against a server seeded before each
 * test. start() stores 14 type-9 contents of catalog 20 by author m1, two media accounts with
 * tags, three likes on content 1, and 25 comments on content 2 plus one on content 1; it then
 * signs u1 in through the screen. article builds the ArticleItem that screens receive from a list,
 * and horizontalPage opens content 1 through NewsItemClickUtils, waiting until the page has its
 * related list, like state and date. The tests then tap views and check both the UI and the rows
 * the server recorded.
 */
package com.torvarex.project.shanshipin

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.assembly.views.XRefreashListView
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.testing.signInOnTheScreen
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.google.gson.Gson
import com.lanmelor.activity.MySubscribeActivity
import com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity
import com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity
import com.torvarex.project.shanshipin.activity.XxqaDouHuiEr
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShortVideoTest {
    /**
     * The application is used for preferences, for intents started from it and for signing out.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    private fun video(id: Int) = """{"vid": "v$id", "address": [{"url": "https://v.example.org/$id.mp4", "title": "标清"}]}"""

    @Before
    fun start() {
        // Each video is embedded as a JSON string, not an object, through Gson().toJson.
        val contents = (1..14).joinToString(",") {
            """{"id": $it, "catid": "20", "title": "短视频$it", "summary": "简介$it", "type": 9, "author": "m1", "video": ${Gson().toJson(video(it))}}"""
        }
        // u1 is among the three users who like content 1, so the pages start with it liked.
        // Content 2 has 25 comments and content 1 has one.
        server = startServer("""{"contents": [$contents], "media_accounts": [{"userId": "m1", "userName": "区融媒", "circle": "media"},
            {"userId": "m2", "userName": "区气象", "circle": "gov"}],
            "author_tags": [{"authorTagId": "media", "authorTagName": "媒体"}, {"authorTagId": "gov", "authorTagName": "政务"}],
            "supports": [${listOf("u1", "u8", "u9").joinToString(",") { """{"id": "1", "userid": "$it", "type": "1"}""" }}],
            "comments": [${(1..25).joinToString(",") { """{"id": "$it", "item": "2", "type": "1", "userid": "u9", "nickname": "网友", "content": "评论$it"}""" }},
            {"id": "26", "item": "1", "type": "1", "userid": "u9", "nickname": "网友", "content": "航拍真美"}]}""")
        // Every test begins with u1 signed in; the horizontal-page test signs out first.
        signInOnTheScreen("u1")
    }

    @After
    fun stop() = server.stop()

    /**
     * supportCount 3 matches the three seeded likes, and isAttention 0 leaves m1 unfollowed.
     */
    private fun article(id: Int) = ArticleItem.parse(org.json.JSONObject(
        """{"id": $id, "catid": "20", "title": "短视频$id", "summary": "简介$id", "type": 9, "supportCount": 3,
            "spider_user": {"userId": "m1", "isAttention": 0}, "video": ${Gson().toJson(video(id))}}"""))

    @Test
    fun theFeedStartsAtTheItemLikesFollowsAndPagesWithoutDuplicates() {
        val list = arrayListOf(article(1), article(2))
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The third argument, 1, picks the starting item: article 2, as the title check below
        // shows.
        XxqaDouHuiEr.startActivity(host, list, 1, "20", 0)
        val feed = Robolectric.buildActivity(XxqaDouHuiEr::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        waitUntil { feed.findViewById<TextView>(R.id.title).text == "短视频2" }
        assertEquals("简介2", feed.findViewById<TextView>(R.id.summary).text.toString())
        // near the end, the next page comes without the items already shown
        val recycler = feed.findViewById<RecyclerView>(R.id.recyclerView)
        // Two items passed in plus 14 on the server would make 16 if items repeated; 14 means
        // articles 1 and 2 were not added a second time.
        waitUntil { recycler.adapter!!.itemCount == 14 }
        val titles = (0 until recycler.adapter!!.itemCount).map { (recycler.adapter as com.torvarex.project.shanshipin.listadpter.XxqaDHEAdapter).getItem(it).title }
        assertEquals(titles.distinct(), titles)

        // Like stores a supports row for content 2, the item on screen; follow stores a follows
        // row for author m1.
        feed.findViewById<View>(R.id.likeImage).performClick()
        waitUntil { server.find("supports", "id" to "2", "userid" to "u1").isNotEmpty() }
        feed.findViewById<View>(R.id.attention).performClick()
        waitUntil { server.find("follows", "userid" to "u1", "author" to "m1").isNotEmpty() }
        feed.findViewById<View>(R.id.comment).performClick()
        assertEquals("com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity", shadowOf(feed).nextStartedActivity.component!!.className)
    }

    /**
     * The horizontal video page of article 1 (which u1 likes), as a tap on it opens it, once it has the
     * server's copy of the article, u1's like and the related videos.
     */
    private fun horizontalPage(): ShanShiPinVideoVodHorizontalStyleActivity {
        // The config is written before the page is built; the share panel's WeChat and poster
        // cells, and taking back a like, are all checked under this config.
        storeConfig("""{"cancelSupport": 1, "mainColor": "#D32F2F", "share_poster": {"is_poster": 1}, "otherFunction": {"share": {"wechat": 1}}}""")
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // 5 and the catalog JSON are passed to the handler, which starts the page; the test builds
        // the page from the intent the host recorded.
        NewsItemClickUtils.OpenItemNewsHandle(host, 5, article(1), Gson().fromJson("""{"catid": "20"}""", CatalogItem::class.java))
        val page = Robolectric.buildActivity(ShanShiPinVideoVodHorizontalStyleActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        waitUntil {
            // The related list, the like state and the date load separately, so the wait needs all
            // three to hold at once.
            page.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 11 && page.findViewById<View>(R.id.likeBadgeView).isSelected &&
                page.findViewById<TextView>(R.id.text_date).text.isNotEmpty()
        }
        return page
    }

    /**
     * commit writes synchronously, so the value is stored before any page reads it.
     */
    private fun storeConfig(json: String) =
        app.getSharedPreferences(AppFactoryGlobalConfig.PREFS, 0).edit().putString(AppFactoryGlobalConfig.KEY, json).commit()

    @Test
    fun theLikeButtonShowsTheCountAndUnlikesAndLikes() {
        val like = horizontalPage().findViewById<LikeBadgeView>(R.id.likeBadgeView)
        // The badge starts at 3. Unliking drops it to 2 and removes u1's supports row; liking
        // again restores both.
        assertEquals("3", like.badgeTextView.text.toString())
        like.performClick()
        waitUntil { like.badgeTextView.text.toString() == "2" }
        assertFalse(like.isSelected)
        assertEquals(0, server.find("supports", "id" to "1", "userid" to "u1").size)
        like.performClick()
        waitUntil { like.badgeTextView.text.toString() == "3" }
        assertTrue(like.isSelected)
        assertEquals(1, server.find("supports", "id" to "1", "userid" to "u1").size)
    }

    @Test
    fun aFingersTapOnTheBarsCommentCountOpensTheVideosComments() {
        val page = horizontalPage()
        val badge = page.findViewById<View>(R.id.commentBadgeView)
        // A real down and up are sent at the badge's centre in window coordinates through the
        // decor view, so the tap goes to whichever view handles touches over the bar, unlike a
        // performClick on the badge.
        val at = IntArray(2).also { badge.getLocationInWindow(it) }
        val x = at[0] + badge.width / 2f
        val y = at[1] + badge.height / 2f
        val time = android.os.SystemClock.uptimeMillis()
        page.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        page.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Runs queued main-thread work, including the click that a view posts on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals("com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity", opened.component!!.className)
        val comments = Robolectric.buildActivity(com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity::class.java, opened).setup().get()
        val list = comments.findViewById<android.widget.ListView>(R.id.commentList)
        // Only the single comment on content 1 is listed, rendered as the nickname, a full-width
        // colon, then the content.
        waitUntil { list.adapter.count == 1 }
        assertEquals("网友：航拍真美", list.adapter.getItem(0))
    }

    @Test
    fun theSharePanelTurnsToPosterModeInPlaceAndItsLikeCellTakesTheLikeBack() {
        val page = horizontalPage()
        // Idles the looper, then takes the newest dialog's first content child as the grid; it is
        // read again after each tap so assertions see the grid as it is now.
        fun panel(): GridView {
            shadowOf(Looper.getMainLooper()).idle()
            return (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as GridView
        }
        // performItemClick gets the cell's child index as the position, which matches the adapter
        // position only while the grid is not scrolled.
        fun tap(grid: GridView, text: String) {
            val cell = (0 until grid.childCount).map { grid.getChildAt(it) as TextView }.first { it.text.toString() == text }
            grid.performItemClick(cell, grid.indexOfChild(cell), 0)
        }
        page.findViewById<View>(R.id.linear_share_layout).performClick()
        val grid = panel()
        assertEquals(listOf("点赞 3", "收藏", "微信好友", "朋友圈", "复制链接", "海报分享"), texts(grid))
        // Poster mode swaps the cells inside the same grid, so the old grid reference can still
        // tap 微信好友. Sharing the poster sends a content Uri in EXTRA_STREAM.
        tap(grid, "海报分享")
        assertEquals(listOf("微信好友", "朋友圈", "保存至手机"), texts(panel()))
        tap(grid, "微信好友")
        val sent = shadowOf(page).nextStartedActivity
        assertEquals("content", sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        page.findViewById<View>(R.id.linear_share_layout).performClick()
        // The like cell, first in the grid, is activated while u1 likes the video.
        assertTrue(panel().getChildAt(0).isActivated)
        // Tapping the like cell unlikes the video: the page's like view is deselected, the server
        // row is removed, and reopening the panel shows 点赞 2 without activation.
        tap(panel(), "点赞 3")
        waitUntil { page.findViewById<View>(R.id.likeBadgeView).isSelected.not() }
        assertEquals(0, server.find("supports", "id" to "1", "userid" to "u1").size)
        page.findViewById<View>(R.id.linear_share_layout).performClick()
        val unliked = panel().getChildAt(0) as TextView
        assertEquals("点赞 2", unliked.text.toString())
        assertFalse(unliked.isActivated)
    }

    /** The comments sheet of the related video 2, opened from its row. */
    private fun commentsSheet(): XRefreashListView {
        // Position 1 of the related list is video 2's row. Its comments button opens a dialog, and
        // the first page holds 20 of the 25 comments.
        val row = horizontalPage().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        row.findViewById<View>(R.id.itemComments).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<XRefreashListView>(R.id.mCommentListView)
        waitUntil { list.adapter.count == 20 }
        return list
    }

    @Test
    fun theCommentsSheetListsTheNewestCommentsAndLoadsMoreAtTheEnd() {
        val list = commentsSheet()
        // Newest first: comment 25 is at the top.
        assertEquals("评论25", (list.adapter.getItem(0) as com.fenralia.app.newsmodule.model.NewsCommentItem).content)
        // Selecting the last loaded row reaches the end and loads the remaining five comments.
        list.setSelection(19)
        waitUntil { list.adapter.count == 25 }
    }

    @Test
    fun pullingTheCommentsSheetDownAtItsTopRefreshesIt() {
        val list = commentsSheet()
        // The server's row is changed in place, so a refreshed list can be told apart from the one
        // already shown.
        server.find("comments", "id" to "25").single().addProperty("content", "改过的评论")
        val time = android.os.SystemClock.uptimeMillis()
        // A down, a move and an up going from y 10 to y 300 in 50 ms steps make a downward pull
        // that starts at the list's top.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 300f).forEachIndexed { i, (action, y) ->
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50L * i, action, 100f, y, 0))
        }
        waitUntil { (list.adapter.getItem(0) as com.fenralia.app.newsmodule.model.NewsCommentItem).content == "改过的评论" }
    }

    @Test
    fun theHorizontalPagePlaysListsRelatedAndKeepsFavouriteFollowAndHistory() {
        // Signed out, so the first collect tap opens login.
        UserInfo.loginOut(app)
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        NewsItemClickUtils.OpenItemNewsHandle(host, 5, article(1), Gson().fromJson("""{"catid": "20"}""", CatalogItem::class.java))
        val controller = Robolectric.buildActivity(ShanShiPinVideoVodHorizontalStyleActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible()
        val page = controller.get()
        val player = page.findViewById<VideoPlayer>(R.id.videoPlayer)
        waitUntil { player.mediaObjs.isNotEmpty() }
        // The player receives one media object with content 1's address.
        assertEquals("https://v.example.org/1.mp4", (player.mediaObjs.single() as VideoPlayObj).mediaItem.single().address)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 11 }
        // Scrolling to the end loads the remaining related items, 14 in total.
        list.scrollBy(0, 100000)
        waitUntil { list.adapter!!.itemCount == 14 }

        val collect = page.findViewById<View>(R.id.linear_collect_layout)
        collect.performClick()
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(app).nextStartedActivity.component!!.className)
        signInOnTheScreen("u1")
        // After sign-in, a tap stores a collections row for source 1. The second tap, made once
        // the button is enabled again, removes it.
        collect.performClick()
        waitUntil { server.find("collections", "userid" to "u1", "source_id" to "1").isNotEmpty() }
        waitUntil { page.findViewById<View>(R.id.bottomCollectionBtn).isEnabled }
        collect.performClick()
        waitUntil { server.find("collections", "userid" to "u1").isEmpty() }
        page.attention.performClick()
        waitUntil { server.find("follows", "userid" to "u1", "author" to "m1").isNotEmpty() }
        // The read history is checked after pause and stop; the stored item's extendField must
        // contain "date".
        controller.pause().stop()
        val kept = com.fenralia.app.newsmodule.utils.CollectionUtils.getReadItem(app, article(1))
        assertTrue(kept!!.newsContent.optString("extendField").contains("date"))
    }

    @Test
    fun followRowsFollowAndUnfollowOnTheServerAndKeepTheAccountsOtherRowsInStep() {
        val followPage = Robolectric.buildActivity(MySubscribeActivity::class.java).setup().visible().get()
        val recommended = followPage.findViewById<RecyclerView>(R.id.recyclerView)
        // The recommended list shows both media accounts, with m1 first.
        waitUntil { recommended.childCount == 2 }
        val m1 = recommended.getChildAt(0).findViewById<TextView>(R.id.tvFollow)
        assertEquals("区融媒", recommended.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        m1.performClick()
        waitUntil { m1.isSelected }
        assertEquals(1, server.find("follows", "userid" to "u1", "author" to "m1").size)

        val byTag = Robolectric.buildActivity(ShanShiPinAttentionMoreActivity::class.java).setup().visible().get()
        val pager = byTag.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { texts(pager).contains("区融媒") }
        // The first row of the visible tag page is m1, already shown as followed from the tap
        // above.
        val row = (byTag.supportFragmentManager.fragments.first { it.isVisible }.requireView() as RecyclerView)
            .getChildAt(0).findViewById<TextView>(R.id.tvFollow)
        assertTrue(row.isSelected)
        row.performClick()
        // Unfollowing on the tag page also deselects m1's row on the follow page, which is still
        // alive, so the two pages stay in step.
        waitUntil { !row.isSelected && !m1.isSelected }
        assertEquals(0, server.find("follows", "userid" to "u1", "author" to "m1").size)
        // the follow page's row took the new state: a tap follows again
        m1.performClick()
        waitUntil { m1.isSelected }
        assertEquals(1, server.find("follows", "userid" to "u1", "author" to "m1").size)
    }

    @Test
    fun tikTokUtilsSignsOnlyEncryptedAddresses() {
        // The global CDN key and IV are set before either call.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key = "0123456789abcdef"
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv = "fedcba9876543210"
        var plain = ""
        // The callback result is read as soon as the call returns, so this test needs optVideoInfo
        // to call back synchronously.
        TikTokUtils.optVideoInfo(app, article(1), object : UrlCallBack {
            override fun onFinalUrl(url: String) { plain = url }
        })
        // Without cdnConfigEncrypt, the address comes back unchanged.
        assertEquals("https://v.example.org/1.mp4", plain)
        val encrypted = ArticleItem.parse(org.json.JSONObject("""{"id": 9, "video": ${Gson().toJson(
            """{"cdnConfigEncrypt": "aes", "address": [{"url": "https://v.example.org/9.mp4"}]}""")}}"""))
        var signed = ""
        TikTokUtils.optVideoInfo(app, encrypted, object : UrlCallBack {
            override fun onFinalUrl(url: String) { signed = url }
        })
        // With cdnConfigEncrypt set to aes, the address gains an auth_key query.
        assertTrue(signed.startsWith("https://v.example.org/9.mp4?auth_key="))
        assertNotEquals("https://v.example.org/9.mp4", signed)
    }
}
