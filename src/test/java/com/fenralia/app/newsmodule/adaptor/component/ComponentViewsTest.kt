package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.widget.EmbedGridView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.fragment.component.ComponentListFragment
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.newsmodule.view.LoopPager
import com.fenralia.app.testing.catalog
import com.fenralia.app.testing.find
import com.fenralia.app.testing.homePage
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.lanmelor.activity.SubscribeMoreActivity
import com.suke.widget.SwitchButton
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComponentViewsTest {
    /**
     * The Robolectric application, used to build intents and to read saved settings and
     * preferences back.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Set by page() or by a test's own startServer call and stopped after each test. It is
     * nullable so that teardown copes with a test that never started one.
     */
    private var server: StandInServer? = null

    /** Taps in the tests come within a second of each other; the router takes one tap a second. */
    @Before
    fun allowTaps() {
        // setLong with a null receiver writes the static field, and zero makes the next tap count
        // as a first tap rather than a repeat.
        ComponentClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    @After
    fun stop() {
        server?.stop()
    }

    /** The home's component page showing the components (JSON objects, catid 3). */
    private fun page(components: String, more: String = ""): ComponentListFragment {
        // The second argument is spliced in raw after the components array, so a non-empty value
        // must begin with a comma. Each call overwrites server, so a test that calls page() twice
        // must stop the first server itself, as the subscribe test does.
        server = startServer("""{"catalogs": [${catalog("3", "5", "服务")}], "components": [$components] $more}""")
        return homePage(ComponentListFragment::class.java)
    }

    /**
     * Pops the next activity started anywhere in the app, or returns null when none is pending, so
     * each call consumes one intent.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Builds an element with an empty icon and a navigate block in category 5. The tests expect
     * its id to come back as the id query parameter of the started NavigateActivity.
     */
    private fun element(title: String, id: String) =
        """{"title": "$title", "icon": "", "navigate": {"id": "$id", "name": "$title", "category": "5"}}"""

    /** A tap on the view at the middle of the child (or of the view itself). */
    private fun tapAt(view: View, child: View) {
        // Coordinates are in the tapped view's frame: a child's left and top offset plus half its
        // size. For example, a 100 px wide child at left 200 gives x = 250. When the child is the
        // view itself, the offset is 0.
        val x = (if (child === view) 0 else child.left) + child.width / 2f
        val y = (if (child === view) 0 else child.top) + child.height / 2f
        // Both events share one down time, and the UP event is stamped 50 ms later so the pair
        // reads as a single short tap.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun bannerShowsItsElementsTurnsEveryThreeSecondsAndOpensTheTappedOne() {
        // Style 26 builds the banner, and with no other_field the test expects the default turn
        // after three seconds.
        val page = page("""{"catid": "3", "title": "轮播", "style": 26,
            "element": [${element("冬季供暖", "31")}, ${element("春季植树", "32")}]}""")
        val banner = page.componetContainer.findViewById<LoopPager>(R.id.banner)
        val title = page.componetContainer.findViewById<TextView>(R.id.tv_banner_title)
        val position = page.componetContainer.findViewById<TextView>(R.id.position)
        // The position text is index/size, so the first of two elements reads 1/2.
        assertEquals(listOf("冬季供暖", "1/2"), listOf(title.text.toString(), position.text.toString()))

        // Advancing the main looper's clock by three seconds runs the banner's pending turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("春季植树", "2/2"), listOf(title.text.toString(), position.text.toString()))

        // The test takes pager child 1 as the second element's page after the turn, so the click
        // should open id 32.
        banner.viewPager.getChildAt(1).performClick()
        val opened = nextStarted()!!
        assertEquals(NavigateActivity::class.java.name, opened.component!!.className)
        assertEquals("32", opened.data!!.getQueryParameter("id"))
    }

    @Test
    fun aBannerTurnsAfterTheStayItsComponentSets() {
        // With is_auto 1 and keep_time 5000, the first element must still show after 3 s and the
        // second must show after 3 + 2 = 5 s.
        val page = page("""{"catid": "3", "title": "轮播", "style": 26, "other_field": {"is_auto": 1, "keep_time": 5000},
            "element": [${element("冬季供暖", "31")}, ${element("春季植树", "32")}]}""")
        val title = page.componetContainer.findViewById<TextView>(R.id.tv_banner_title)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("冬季供暖", title.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("春季植树", title.text.toString())
    }

    @Test
    fun equalCellGridShowsItsCellsInColumnsAndOpensTheTappedCell() {
        // Style 2 with col 3 builds an equal-cell grid, and four elements fill a row of three plus
        // one more.
        val page = page("""{"catid": "3", "title": "便民", "style": 2, "col": 3,
            "element": [${element("社保", "41")}, ${element("公积金", "42")}, ${element("交通", "43")}, ${element("医疗", "44")}]}""")
        val grid = page.componetContainer.findViewById<EmbedGridView>(R.id.ass_equalbanner)
        assertEquals(3, grid.numColumns)
        assertEquals(listOf("社保", "公积金", "交通", "医疗"), texts(grid))

        // Child 2 is the third cell, 交通, so its navigate id 43 should be opened.
        tapAt(grid, grid.getChildAt(2))
        assertEquals("43", nextStarted()!!.data!!.getQueryParameter("id"))
    }

    @Test
    fun tabGridSelectsTheTappedCellAndShowsItsCatalogBelow() {
        // The second argument adds contents under catids 31 and 32, matching the two elements'
        // navigate ids, so the list below the grid can show each cell's catalog.
        val page = page("""{"catid": "3", "title": "分类", "widget": 999912, "title_type": 1, "col": 2,
            "element": [${element("医疗", "31")}, ${element("教育", "32")}]}""",
            """, "contents": [{"id": "a", "catid": "31", "title": "医保指南"}, {"id": "b", "catid": "32", "title": "入学须知"}]""")
        // The cast assumes the fragment's expandable list uses the adapter named by the BottomRows
        // alias.
        val rows = page.mCatalogContentItemListView.expandableListAdapter as BottomRows
        // Rows load asynchronously, so the test polls until the first cell's catalog (31) shows
        // its single article.
        waitUntil { rows.groupCount == 1 && rows.getGroup(0).title == "医保指南" }

        val grid = page.componetContainer.findViewById<EmbedGridView>(R.id.ass_equalbanner)
        tapAt(grid, grid.getChildAt(1))
        // The tap selects in place: selectIndex moves to 1, the rows reload for catid 32, and no
        // activity is started.
        assertEquals(1, (grid.adapter as AssemblyEqualbannerAtapter).selectIndex)
        waitUntil { rows.groupCount == 1 && rows.getGroup(0).title == "入学须知" }
        assertEquals(null, nextStarted())
    }

    @Test
    fun elderlySwitchSavesTheFlagAndShowsTheTipOnlyWhenOn() {
        // This test builds its own server because the page is reached through NavigateActivity
        // rather than the home. The second component's element carries only an icon, and the test
        // expects two children in the container.
        server = startServer("""{"catalogs": [${catalog("3", "5", "长辈专区")}],
            "components": [{"catid": "3", "title": "健康"}, {"catid": "3", "title": "切换", "element": [{"icon": ""}]}]}""")
        // Passes isElderlyArea=1 along with the id, title and type that the activity reads from
        // its data URI.
        val uri = Uri.Builder().appendQueryParameter("id", "3").appendQueryParameter("title", "长辈专区")
            .appendQueryParameter("type", "5").appendQueryParameter("isElderlyArea", "1").build()
        val activity = Robolectric.buildActivity(NavigateActivity::class.java,
            Intent(context, NavigateActivity::class.java).setData(uri)).setup().get()
        var page: ComponentListFragment? = null
        // The fragment may not exist yet when setup returns, so each poll finds it again and waits
        // until both components are in.
        waitUntil { page = find(activity, ComponentListFragment::class.java); page?.componetContainer?.childCount == 2 }
        val switch = page!!.componetContainer.findViewById<SwitchButton>(R.id.elderly_area_switch_button)
        val tip = page!!.componetContainer.findViewById<View>(R.id.elderly_area_switch_text_tips)
        assertEquals(listOf(false, View.GONE), listOf(switch.isChecked, tip.visibility))

        // Passing the switch as its own child taps its centre. Idling one second lets the toggle
        // settle before the saved flag and the tip are read.
        tapAt(switch, switch)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A fresh AppConfig reads the saved flag, so this checks the persisted value and not just
        // the switch's own state.
        assertEquals(listOf(true, View.VISIBLE), listOf(AppConfig(context).elderlyArea, tip.visibility))
        tapAt(switch, switch)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(false, View.GONE), listOf(AppConfig(context).elderlyArea, tip.visibility))
    }

    @Test
    fun subscribeStripFollowsWhenSignedInAsksSignInWhenNotAndOpensMore() {
        val accounts = """, "media_accounts": [{"userId": "m1", "userNickName": "区融媒"}, {"userId": "m2", "userNickName": "区气象"}]"""
        // Signed in as u1, a follow tap goes to the server instead of opening the sign-in screen.
        signIn("u1")
        var page = page("""{"catid": "3", "title": "推荐关注", "style": 16, "page": 3}""", accounts)
        var strip = page.componetContainer.findViewById<RecyclerView>(R.id.attentionList)
        waitUntil { strip.childCount == 2 }
        assertEquals(listOf("区融媒", "区气象"), texts(strip))
        // These are the adapter's data records, and the follow tap is expected to flip attention
        // on the first one.
        val records = (strip.adapter as CSubscribeStyleAdapter).getData()

        strip.getChildAt(0).findViewById<View>(R.id.fccck).performClick()
        waitUntil { records[0].attention }
        // The server stores follows keyed by userid and author, and exactly one should exist for
        // u1 following m1.
        assertEquals(1, server!!.find("follows", "userid" to "u1", "author" to "m1").size)
        assertEquals(R.drawable.un_attention, shadowOf(strip.getChildAt(0).findViewById<View>(R.id.fccck).background).createdFromResId)

        // titleMore is expected to start SubscribeMoreActivity with the component's title as the
        // title extra.
        page.componetContainer.findViewById<View>(R.id.titleMore).performClick()
        val more = nextStarted()!!
        assertEquals(SubscribeMoreActivity::class.java.name, more.component!!.className)
        assertEquals("推荐关注", more.getStringExtra("title"))

        // The first server is stopped by hand because page() replaces the field. Clearing
        // user_info signs the user out before the page is rebuilt.
        server!!.stop()
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit()
        page = page("""{"catid": "3", "title": "推荐关注", "style": 16, "page": 3}""", accounts)
        strip = page.componetContainer.findViewById(R.id.attentionList)
        waitUntil { strip.childCount == 2 }
        // Signed out, a follow tap starts the sign-in activity and leaves the new server's follows
        // store empty.
        strip.getChildAt(1).findViewById<View>(R.id.fccck).performClick()
        assertEquals("com.fenralia.app.user.activity.LoginActivity", nextStarted()!!.component!!.className)
        assertTrue(server!!.find("follows").isEmpty())
    }
}

/**
 * A short name for the nested list adapter, used in the tab grid test's cast.
 */
private typealias BottomRows = com.fenralia.app.newsmodule.fragment.component.BottomComponentChooseUtils.NewsListAdaptor
