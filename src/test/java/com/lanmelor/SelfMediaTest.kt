/*
 * Exercises the self-media screens against a server seeded before each test. The seed holds two
 * accounts and their follows, one author's menus, two articles with a comment, and a member whose
 * mobile matches a contact. Tests sign in through the real sign-in screen, so the server must be
 * up before signIn is called. They then drive the subscription list, the author page with its
 * tabs, bottom menu and video card, and the contact card. Following, liking and the phone toggle
 * are checked both in the views and in the server's stored records through server.find.
 */
package com.lanmelor

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dralania.fragment.PoliticsListFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.testing.restart
import com.fenralia.app.testing.signInOnTheScreen
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.google.gson.Gson
import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.lanmelor.activity.SubscribeMoreActivity
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.lanmelor.details.MediaAuthorDetailActivity
import com.zc.ZCContactDetailActivity
import com.zc.ccmode.ContactItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SelfMediaTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        // u1 follows m2 and u9 follows both accounts, so m2 starts with two followers and m1 with
        // one; 302 is the only video and the only article with a comment. The video field is
        // passed as a JSON string rather than an object, since Gson().toJson of a String yields a
        // quoted, escaped literal.
        server = startServer("""{"media_accounts": [{"userId": "m1", "userName": "区融媒"}, {"userId": "m2", "userName": "区气象"}],
            "follows": [{"userid": "u1", "author": "m2"}, {"userid": "u9", "author": "m2"}, {"userid": "u9", "author": "m1"}],
            "author_menus": [{"author": "m1", "top_menu": [{"id": "1", "name": "动态", "type": 1}, {"id": "2", "name": "问政", "type": 2}],
                "bottom_menu": [{"id": "3", "name": "服务", "type": 1, "children": [{"id": "31", "name": "办事指南", "type": 3, "link": "https://s.example.org/g"}]}]}],
            "contents": [{"id": 301, "author": "m1", "menu": "1", "title": "节目预告", "type": 1},
                {"id": 302, "author": "m1", "menu": "1", "title": "现场视频", "type": 5, "prop4": "01:30",
                    "video": ${Gson().toJson("""{"address": [{"url": "https://v.example.org/302.mp4"}]}""")}}],
            "comments": [{"id": "1", "item": "302", "type": "1", "nickname": "网友", "content": "拍得真好"}],
            "members": [{"userid": "u1", "realName": "王小明", "mobile": "13800000001"}],
            "contacts": [{"id": "c1", "realname": "王小明", "phone": "13800000001", "showphone": "1", "email": "w@example.org",
                "status": "在岗", "department": [{"name": "办公室"}], "usertags": [{"name": "党员"}]}]}""")
    }

    @After
    fun stop() = server.stop()

    /**
     * Goes through LoginActivity as u1, who matches both the u1 follow and the member whose mobile
     * equals contact c1's phone.
     */
    private fun signIn() = signInOnTheScreen("u1")

    @Test
    fun theAccountsListFollowsUnfollowsAndSearches() {
        val screen = Robolectric.buildActivity(SubscribeMoreActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.subscribeList)
        // Two rows, one per seeded media account.
        waitUntil { list.childCount == 2 }
        list.getChildAt(0).findViewById<View>(R.id.image_is_attention).performClick()
        // Signed out, the follow icon only opens the sign-in screen.
        assertEquals("com.fenralia.app.user.activity.LoginActivity", shadowOf(app).nextStartedActivity.component!!.className)

        signIn()
        // A second screen is opened after sign-in; the first one, list, stays alive and is used
        // below to check that its row follows the change.
        val signedIn = Robolectric.buildActivity(SubscribeMoreActivity::class.java).setup().visible().get()
        val rows = signedIn.findViewById<RecyclerView>(R.id.subscribeList)
        waitUntil { rows.childCount == 2 }
        // A row counts as followed when its icon was set from R.drawable.un_attention, as the
        // initial [false, true] for u1, who follows only m2, shows.
        fun followed(row: Int) = shadowOf(rows.getChildAt(row).findViewById<android.widget.ImageView>(R.id.image_is_attention).drawable)
            .createdFromResId == R.drawable.un_attention
        assertEquals(listOf(false, true), listOf(followed(0), followed(1)))
        rows.getChildAt(0).findViewById<View>(R.id.image_is_attention).performClick()
        waitUntil { followed(0) }
        // Exactly one follow record, so the tap adds no duplicate.
        assertEquals(1, server.find("follows", "userid" to "u1", "author" to "m1").size)
        // the other screen's row of that account follows too
        ShadowLooper.idleMainLooper()
        // The first screen's row changes only after the main looper runs the pending work, hence
        // the idle before reading its drawable.
        assertTrue(shadowOf(list.getChildAt(0).findViewById<android.widget.ImageView>(R.id.image_is_attention).drawable).createdFromResId == R.drawable.un_attention)
        // and a tap on it there no longer follows
        list.getChildAt(0).findViewById<View>(R.id.image_is_attention).performClick()
        // Unfollowing from the first screen removes the server record and also flips the second
        // screen's row.
        waitUntil { server.find("follows", "userid" to "u1", "author" to "m1").isEmpty() }
        waitUntil { !followed(0) }
        rows.getChildAt(1).findViewById<View>(R.id.image_is_attention).performClick()
        // Unfollowing m2 leaves u9 as its only follower.
        waitUntil { !followed(1) }
        assertTrue(server.find("follows", "userid" to "u1", "author" to "m2").isEmpty())

        signedIn.findViewById<EditText>(R.id.subscribeSearch).setText("气象")
        waitUntil { rows.childCount == 1 }
        // The search narrows the list to 区气象; its count reads 1 because only u9 still follows m2
        // after the unfollow above.
        assertEquals(listOf("区气象", "1人关注"), texts(rows.getChildAt(0)))
    }

    @Test
    fun theAuthorPageShowsItsTabsAndBottomMenu() {
        // The author id in the intent selects m1, whose menus are the only ones seeded.
        val page = Robolectric.buildActivity(MediaAuthorDetailActivity::class.java,
            Intent(app, MediaAuthorDetailActivity::class.java).putExtra("author_id", "m1")).setup().visible().get()
        val pager = page.findViewById<ViewPager>(R.id.authorPager)
        // Waits for both top-menu tabs and for the type 1 tab's article from menu 1 to render.
        waitUntil { pager.adapter?.count == 2 && texts(pager).contains("节目预告") }
        assertTrue(texts(page.findViewById(R.id.authorTabs)).containsAll(listOf("动态", "问政")))
        // Switching to the second tab, whose type is 2, is expected to attach a
        // PoliticsListFragment once the looper runs.
        pager.currentItem = 1
        ShadowLooper.idleMainLooper()
        assertTrue(page.supportFragmentManager.fragments.any { it is PoliticsListFragment })

        val bottom = page.findViewById<LinearLayout>(R.id.bottomMenu)
        assertEquals(listOf("服务"), texts(bottom))
        // Tapping the bottom item that has children opens a popup, shows menuPopBg and registers
        // the popup in popMenuMap.
        bottom.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.menuPopBg).visibility)
        val pop = page.popMenuMap.values.single()
        // The popup's content is either the ListView itself or a group holding it first; both
        // layouts are accepted.
        val items = pop.contentView as? ListView ?: (pop.contentView as android.view.ViewGroup).getChildAt(0) as ListView
        assertEquals("办事指南", items.adapter.getItem(0).toString())
    }

    @Test
    fun theAuthorsVideoCardOpensCommentsPlaysInPlaceAndLikes() {
        signIn()
        val page = Robolectric.buildActivity(MediaAuthorDetailActivity::class.java,
            Intent(app, MediaAuthorDetailActivity::class.java).putExtra("author_id", "m1")).setup().visible().get()
        lateinit var cards: RecyclerView
        waitUntil { page.findViewById<RecyclerView?>(R.id.menuArticles)?.also { cards = it }?.adapter?.itemCount == 2 }
        // Card 0 is article 301 of type 1, which shows no play icon.
        assertEquals(View.GONE, cards.getChildAt(0).findViewById<View>(R.id.videoPlayIcon).visibility)
        cards.scrollToPosition(1)
        // The second card may not be bound until it is scrolled to, so the test waits for its view
        // holder.
        waitUntil { cards.findViewHolderForAdapterPosition(1) != null }
        val video = cards.findViewHolderForAdapterPosition(1)!!.itemView
        // The card's first five texts: title, play mark, the prop4 duration, the author name and
        // the follow action.
        assertEquals(listOf("现场视频", "▶", "01:30", "区融媒", "关注"), texts(video).take(5))

        val commentBadge = video.findViewById<BadgeView>(R.id.comment)
        // One seeded comment has item 302, so the badge shows 1 and is visible.
        assertEquals("1", commentBadge.badgeTextView.text.toString())
        assertEquals(View.VISIBLE, commentBadge.badgeTextView.visibility)
        commentBadge.performClick()
        val comments = shadowOf(app).nextStartedActivity
        assertEquals(XCommentActivity::class.java.name, comments.component!!.className)
        // The comments screen receives the card's article as a parcelable under data, carrying id
        // 302.
        assertEquals(302L, comments.getParcelableExtra<ArticleItem>("data")!!.id)

        video.findViewById<View>(R.id.logo).performClick()
        // Tapping the logo adds a player as the last child of videoContainer, loaded with the url
        // from the video field's address list.
        val player = (video.findViewById<android.view.ViewGroup>(R.id.videoContainer).let { it.getChildAt(it.childCount - 1) } as MyJzvdStd)
        assertEquals("https://v.example.org/302.mp4", player.jzDataSource.currentUrl.toString())

        val like = video.findViewById<LikeBadgeView>(R.id.like)
        like.performClick()
        waitUntil { like.badgeTextView.text.toString() == "1" }
        // The like is stored on the server as a supports record for article 302 and user u1.
        assertEquals(1, server.find("supports", "id" to "302", "userid" to "u1").size)
    }

    @Test
    fun aFollowerSeesFollowedOnTheAuthorsCards() {
        // u9 follows m1 in the seed, so the cards show the followed label.
        signInOnTheScreen("u9")
        val page = Robolectric.buildActivity(MediaAuthorDetailActivity::class.java,
            Intent(app, MediaAuthorDetailActivity::class.java).putExtra("author_id", "m1")).setup().visible().get()
        lateinit var cards: RecyclerView
        waitUntil { page.findViewById<RecyclerView?>(R.id.menuArticles)?.also { cards = it }?.adapter?.itemCount == 2 }
        assertEquals("已关注", cards.getChildAt(0).findViewById<TextView>(R.id.attentionAction).text.toString())
    }

    @Test
    fun theContactCardShowsItsRowsAndTheOwnCardTogglesThePhone() {
        // The intent carries only id, name and phone; department, email, status and tags come from
        // the server's contacts record.
        val contact = Gson().fromJson("""{"id": "c1", "realname": "王小明", "phone": "13800000001"}""", ContactItem::class.java)
        fun open() = Robolectric.buildActivity(ZCContactDetailActivity::class.java,
            Intent(app, ZCContactDetailActivity::class.java).putExtra(Intent.ACTION_ATTACH_DATA, contact)).setup().visible().get()
        val card = open()
        val rows = card.findViewById<LinearLayout>(R.id.userInfoList)
        waitUntil { rows.childCount > 0 }
        // Rows are label and value pairs in the order department, phone, email, status, followed
        // by the tag names.
        assertEquals(listOf("部门", "办公室", "电话", "13800000001", "邮箱", "w@example.org", "状态", "在岗", "党员"), texts(rows))
        // Signed out, the card is someone else's, so the bottom layout is shown and the phone row
        // dials.
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.bottomLayout).visibility)
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // Row 1 is the phone row; with CALL_PHONE granted, the tap starts a tel: intent.
        rows.getChildAt(1).findViewById<View>(R.id.phoneView).performClick()
        assertEquals("tel:13800000001", shadowOf(card).nextStartedActivity.dataString)

        signIn()
        // Signed in as u1, whose member mobile equals the contact's phone, the card counts as the
        // user's own and hides the bottom layout.
        val own = open()
        val ownRows = own.findViewById<LinearLayout>(R.id.userInfoList)
        waitUntil { ownRows.childCount > 0 }
        assertEquals(View.GONE, own.findViewById<View>(R.id.bottomLayout).visibility)
        // a toggle the server doesn't take goes back
        server.stop()
        val icon = ownRows.getChildAt(1).findViewById<View>(R.id.phoneIcon)
        // The icon starts selected because the seed's showphone is 1.
        assertTrue(icon.isSelected)
        ownRows.getChildAt(1).findViewById<View>(R.id.phoneView).performClick()
        // The toggle flips the icon at once, before the request; with the server stopped, it
        // returns to selected when the request fails.
        assertTrue(!icon.isSelected)
        waitUntil { icon.isSelected }
        server.restart()
        ownRows.getChildAt(1).findViewById<View>(R.id.phoneView).performClick()
        // With the server back, the tap stores showphone 0 on the contact.
        waitUntil { server.find("contacts", "phone" to "13800000001").single()["showphone"].asString == "0" }
    }
}
