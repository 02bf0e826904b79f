package com.fenralia.app.newsmodule.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.newslist.NestedNav
import com.fenralia.app.newsmodule.fragment.shunyi.ShunYiHaoFragment
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class NavigateActivityTest {
    private var server: StandInServer? = null

    /**
     * Tree: 1 has children 11 and 12, 2 has 21 and 22, and 4 has 41. Catalogs 4, 5 and 6 carry a
     * politics_type, and one component hangs under catalog 2 and points to catalog 1.
     */
    private val seed = """{"catalogs": [
        {"catid": "1", "parent": "0", "catname": "要闻", "catalog_type": "1", "is_second_navigate": 1, "navigate": {"id": "1", "name": "要闻", "category": "1"}},
        {"catid": "11", "parent": "1", "catname": "本地", "catalog_type": "108", "navigate": {"id": "11", "name": "本地", "category": "108"}},
        {"catid": "12", "parent": "1", "catname": "国内", "catalog_type": "108", "navigate": {"id": "12", "name": "国内", "category": "108"}},
        {"catid": "2", "parent": "0", "catname": "顺义号", "catalog_type": "108", "is_second_navigate": 1, "navigate": {"id": "2", "name": "顺义号", "category": "108"}},
        {"catid": "21", "parent": "2", "catname": "区政府", "catalog_type": "108", "navigate": {"id": "21", "name": "区政府", "category": "108"}},
        {"catid": "22", "parent": "2", "catname": "区公安", "catalog_type": "108", "navigate": {"id": "22", "name": "区公安", "category": "108"}},
        {"catid": "4", "parent": "0", "catname": "书记信箱", "catalog_type": "40", "politics_type": 4, "navigate": {"id": "4", "name": "书记信箱", "category": "40"}},
        {"catid": "5", "parent": "0", "catname": "专员信箱", "catalog_type": "43", "politics_type": 5, "navigate": {"id": "5", "name": "专员信箱", "category": "43"}},
        {"catid": "6", "parent": "0", "catname": "问政", "catalog_type": "40", "politics_type": 1,
         "politics_identification": "区长", "navigate": {"id": "6", "name": "问政", "category": "40"}},
        {"catid": "41", "parent": "4", "catname": "来信", "catalog_type": "108", "navigate": {"id": "41", "name": "来信", "category": "108"}}],
      "components": [{"catid": "2", "title": "政务服务指南", "navigate": {"id": "1", "name": "要闻", "category": "1"}}]}"""

    @After
    fun stop() {
        server?.stop()
    }

    /** Opens the screen the way the router does: the catalog in the URI query. */
    private fun open(id: String, type: String, name: String = "导航"): NavigateActivity {
        // The URI has no scheme or host, only the query parameters the screen reads.
        val uri = Uri.Builder().appendQueryParameter("id", id).appendQueryParameter("showSecond", "true")
            .appendQueryParameter("title", name).appendQueryParameter("navname", name)
            .appendQueryParameter("type", type).appendQueryParameter("isElderlyArea", "0").build()
        val intent = Intent(RuntimeEnvironment.getApplication(), NavigateActivity::class.java).setData(uri)
        val activity = Robolectric.buildActivity(NavigateActivity::class.java, intent).setup().get()
        // The fragment is assigned only after the catalog request finishes, whether it succeeds or
        // fails.
        waitUntil { activity.navigateFragment != null }
        return activity
    }

    @Test
    fun showsTheChildCatalogsTheServerHolds() {
        server = startServer(seed)
        val activity = open("1", "1", "要闻")
        assertEquals("要闻", activity.title)
        val nav = activity.navigateFragment as NestedNav
        // Catalog 1's children become the indicator's tabs, in server order.
        assertEquals(listOf("本地", "国内"), texts(nav.requireView().findViewById(R.id.magicIndicator)))
        assertEquals(View.GONE, activity.mLoadingView.visibility)
    }

    @Test
    fun politicsCatalogsReduceToTheCatalogWithItsTitle() {
        server = startServer(seed)
        // Title by politics_type: 4 gives "给书记写信", 5 gives "给专员写信", and 1 with identification 区长
        // gives "我要问区长". Each reduces to its own catalog, so child 41 of catalog 4 is not listed.
        for ((id, title) in listOf("4" to "给书记写信", "5" to "给专员写信", "6" to "我要问区长")) {
            val activity = open(id, "40")
            assertEquals(title, activity.title.toString())
            assertEquals(listOf(id), activity.catalogs.map { it.catid })
        }
    }

    @Test
    fun accountCatalogShowsItsComponentsAndChildTabs() {
        server = startServer(seed)
        val activity = open("2", "108")
        // The activity keeps only the first child, 21, while the page loads both children as its
        // tabs.
        assertEquals(listOf("21"), activity.catalogs.map { it.catid })
        val page = activity.navigateFragment as ShunYiHaoFragment
        waitUntil { page.catalogs.size == 2 && texts(page.requireView().findViewById(R.id.componentContainer2)).isNotEmpty() }
        assertEquals(listOf("政务服务指南"), texts(page.requireView().findViewById(R.id.componentContainer2)))
        assertEquals(listOf("区政府", "区公安"), texts(page.requireView().findViewById(R.id.tabLayout)))
        // The component opens a navigate URI that carries its own navigate id, 1.
        page.requireView().findViewById<android.view.ViewGroup>(R.id.componentContainer2).getChildAt(0).performClick()
        val opened = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals("1", opened.data!!.getQueryParameter("id"))

        // the page's view made again (as when paged away and back) shows the tabs once
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        waitUntil { texts(page.requireView().findViewById(R.id.tabLayout)).isNotEmpty() }
        assertEquals(listOf("区政府", "区公安"), texts(page.requireView().findViewById(R.id.tabLayout)))
    }

    @Test
    fun aCatalogKeepsTheNameItWasOpenedWith() {
        server = startServer(seed)
        // The server names catalog 11 "本地", but the name passed in the URI wins.
        val activity = open("11", "108", "本地新闻")
        assertEquals(listOf("本地新闻"), activity.catalogs.map { it.catname })
    }

    @Test
    fun withoutACatalogNothingIsAsked() {
        // A bare intent has no URI, so no request is made and no fragment is set.
        val activity = Robolectric.buildActivity(NavigateActivity::class.java).setup().get()
        assertEquals(null, activity.navigateFragment)
    }

    @Test
    fun aFailedRequestStillBuildsThePage() {
        // No server is running, so the request fails. Type 1 still yields a NestedNav, and the
        // loading view is hidden.
        val activity = open("1", "1")
        assertTrue(activity.navigateFragment is NestedNav)
        assertEquals(View.GONE, activity.mLoadingView.visibility)
    }
}
