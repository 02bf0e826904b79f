/*
 * Tests the points ranking screen: the top three go to header views, the rest page into a
 * RecyclerView, and an organisation tab ranks the members of a picked organisation. seed builds
 * members whose points fall with their number, plus the signed-in user u1, who has no logs and so
 * ranks last. start seeds the server, opens the activity and waits for its loading view to go.
 * Failure and retry are driven by stopping and restarting the server between requests.
 */
package com.nortanix

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.yft.YftRankAdapter
import com.fenralia.app.testing.restart
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class YftRankActivityTest {
    private lateinit var server: StandInServer
    private lateinit var activity: YftRankActivity

    @Before
    fun user() = signIn("u1")

    @After
    fun stop() = server.stop()

    /** Members m1..mN; m1 has the most points. */
    private fun seed(count: Int): String {
        val members = (1..count).joinToString(",") {
            """{"userid": "m$it", "nickName": "成员$it", "groupname": "组$it", "orgs": [${if (it % 5 == 0) "\"o1\"" else "\"o2\""}]}"""
        }
        // Member n earns 200 - n points, so m1 has 199 and the rank follows the number.
        val logs = (1..count).joinToString(",") { """{"userid": "m$it", "type": "2", "integral": ${200 - it}}""" }
        return """{"members": [$members, {"userid": "u1", "nickName": "我", "orgs": ["o1", "o2"]}], "logs": [$logs],
            "orgs": [{"id": "o1", "name": "一支部"}, {"id": "o2", "name": "二支部"}]}"""
    }

    private fun start(seed: String) {
        server = startServer(seed)
        activity = Robolectric.buildActivity(YftRankActivity::class.java).setup().get()
        waitUntil { activity.findViewById<View>(R.id.mLoadingView).visibility == View.GONE }
    }

    /**
     * Read anew on each use, so it reflects whatever adapter the list holds after a reload.
     */
    private val adapter get() = activity.findViewById<RecyclerView>(R.id.recycler_rank).adapter as YftRankAdapter

    /**
     * Only header name views that exist and are shown count, so an empty ranking yields an empty
     * list.
     */
    private fun podium() = listOf(R.id.name_one, R.id.name_two, R.id.name_three)
        .mapNotNull { activity.findViewById<android.widget.TextView?>(it) }.filter { it.isShown }.map { it.text.toString() }

    /** Pulls the view down, as a finger does. */
    private fun pull(view: View) {
        val time = android.os.SystemClock.uptimeMillis()
        // Down at y 10, moves to 200 and 600, up at 600, all on one timestamp: a 590-pixel
        // downward drag.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50f, y, 0))
        }
    }

    @Test
    fun topThreeInTheHeaderTheRestPagedInTheList() {
        start(seed(15))
        waitUntil { adapter.data.isNotEmpty() }
        // With 16 ranked users, the first page holds ten: three in the header and members 4 to 10
        // in the list.
        assertEquals(listOf("成员1", "成员2", "成员3"), podium())
        assertEquals((4..10).map { "成员$it" }, adapter.data.map { it.nickName })

        val list = activity.findViewById<RecyclerView>(R.id.recycler_rank)
        list.scrollBy(0, 100_000)
        // The second page adds members 11 to 15 and u1: 7 + 6 = 13.
        waitUntil { adapter.data.size == 13 }
        assertEquals(listOf("成员15", "我"), adapter.data.takeLast(2).map { it.nickName })

        list.scrollToPosition(0)
        waitUntil { !list.canScrollVertically(-1) }
        pull(activity.findViewById(R.id.refreshLayout))
        // A refresh reloads the first page, back to seven list rows.
        waitUntil { adapter.data.size == 7 }
    }

    @Test
    fun aFailedRequestSaysSoAndALoadMoreAsksForItsPageAgain() {
        // The server is started and stopped at once, so the first load fails and shows the toast.
        server = startServer(seed(15)).apply { stop() }
        Robolectric.buildActivity(YftRankActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == "加载失败" }

        start(seed(15))
        waitUntil { adapter.data.isNotEmpty() }
        server.stop()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_rank)
        list.scrollBy(0, 100_000)
        // The load-more fails with the server stopped; the private page field is expected to read
        // 1 afterwards, so the retry asks for the same page.
        val page = YftRankActivity::class.java.getDeclaredField("page").apply { isAccessible = true }
        waitUntil { page.getInt(activity) == 1 }
        server.restart()
        // Scrolling away and back triggers the load-more again.
        list.scrollBy(0, -100)
        list.scrollBy(0, 100_000)
        waitUntil { adapter.data.size == 13 }
    }

    @Test
    fun anEmptyRankingShowsTheEmptyView() {
        // With no members there is no header and the adapter gets its empty view.
        start("""{"members": []}""")
        waitUntil { adapter.emptyView != null }
        assertEquals(emptyList<String>(), podium())
        assertEquals(View.VISIBLE, adapter.emptyView.findViewById<View>(com.fenralia.app.reslib.R.id.imageLoading).visibility)
    }

    @Test
    fun theOrganisationTabRanksThePickedOrganisation() {
        start(seed(12))
        waitUntil { adapter.data.isNotEmpty() }
        activity.findViewById<View>(R.id.indicator).let { (it as android.view.ViewGroup).getChildAt(1).performClick() }
        // o1 holds m5, m10 and u1, ranked by points, with u1, who has none, last.
        waitUntil { podium() == listOf("成员5", "成员10", "我") }
        val orgs = activity.findViewById<RecyclerView>(R.id.orgList)
        assertEquals(listOf("一支部", "二支部"), texts(orgs))
        orgs.getChildAt(1).performClick()
        // o2 holds the other ten members plus u1, 11 in all: the first page puts m1, m2 and m3 in
        // the header and seven in the list.
        waitUntil { podium() == listOf("成员1", "成员2", "成员3") && adapter.data.size == 7 }
    }
}
