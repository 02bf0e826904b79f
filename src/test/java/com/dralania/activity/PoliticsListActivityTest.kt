/*
 * Checks the politics list screen and its filter screen under Robolectric. Before each test, u1 is
 * signed in and a local server is seeded with four items and two authors. open() starts the list
 * through its own startActivity with a type-1 catalog, then builds the activity from the queued
 * intent. One test checks which items and state labels show and the title fallback; the other
 * follows a filter choice to the filter screen's result and back into a reloaded list.
 */
package com.dralania.activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.dralania.controller.MyPoliticsListController
import com.fenralia.app.assembly.views.RadioButtonX
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.view.WrapLinearLayout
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
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PoliticsListActivityTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        signIn("u1")
        // Only items 1 and 2 are u1's type-1 items. Item 3 has type 4, and item 4 belongs to u2.
        server = startServer("""{"politics": [
            {"id": "1", "title": "路灯不亮", "type": "1", "state": "0", "userid": "u1", "author_id": "a1"},
            {"id": "2", "title": "噪音扰民", "type": "1", "state": "2", "userid": "u1", "author_id": "a2"},
            {"id": "3", "title": "给书记的信", "type": "4", "state": "2", "userid": "u1", "author_id": "a1"},
            {"id": "4", "title": "别人的问题", "type": "1", "state": "2", "userid": "u2", "author_id": "a2"}],
            "politics_authors": [{"authorId": "a1", "userName": "城管局"}, {"authorId": "a2", "userName": "环保局"}]}""")
    }

    @After
    fun stop() = server.stop()

    /** Starts the list the way the router does, and the activity Android starts for it. */
    private fun open(title: String): PoliticsListActivity {
        val catalog = CatalogItem().apply {
            politics_type = 1
            politics_identification = "区长"
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PoliticsListActivity.startActivity(host, title, null, null, true, MyPoliticsListController(), catalog)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(PoliticsListActivity::class.java, intent).setup().get()
    }

    private fun items(activity: Activity) = texts(activity.findViewById<RecyclerView>(R.id.politicsList))

    @Test
    fun showsTheUsersItemsOfTheCatalogType() {
        val activity = open("我的问政")
        assertEquals("我的问政", activity.title)
        waitUntil { items(activity).isNotEmpty() }
        // Each item yields its title then its state label: state "2" shows as "已回复" and state "0"
        // as "待受理", with item 2 listed before item 1.
        assertEquals(listOf("噪音扰民", "已回复", "路灯不亮", "待受理"), items(activity))
        // With an empty title the list falls back to the catalog's identification followed by
        // "问政".
        assertEquals("区长问政", open("").title)
    }

    @Test
    fun theFilterReturnsTheChoiceAndTheListReloadsFiltered() {
        val list = open("我的问政")
        waitUntil { items(list).size == 4 }
        list.findViewById<android.view.View>(R.id.politicsFilter).performClick()
        // The filter is started for a result, so the shadow keeps its intent and request code for
        // the reply.
        val request = shadowOf(list).nextStartedActivityForResult
        val filter = Robolectric.buildActivity(PoliticsFilterActivity::class.java, request.intent).setup().get()
        val states = filter.findViewById<WrapLinearLayout>(R.id.wrap_state)
        val authors = filter.findViewById<WrapLinearLayout>(R.id.obj)
        assertEquals(listOf("全部", "待受理", "办理中", "已回复"), texts(states))
        // Authors load asynchronously, and the list is "全部" plus one entry per author.
        waitUntil { texts(authors).size == 3 }
        assertEquals(listOf("全部", "城管局", "环保局"), texts(authors))

        (states.getChildAt(3) as RadioButtonX).isChecked = true
        (authors.getChildAt(2) as RadioButtonX).isChecked = true
        // Index 3 of the states, after "全部", is state "2", and index 2 of the authors is a2.
        filter.findViewById<android.view.View>(R.id.tv_sure_commit).performClick()
        val result = shadowOf(filter)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("2", result.resultIntent.getStringExtra("POLITICS_FILTER_CONDITION"))
        assertEquals("a2", result.resultIntent.getStringExtra("CURRENT_AUTHORID"))

        // The list reloads with state 2 and author a2, and only item 2 matches. Item 3 also has
        // state 2, but its author is a1 and its type is 4.
        shadowOf(list).receiveResult(request.intent, result.resultCode, result.resultIntent)
        waitUntil { items(list).size == 2 }
        assertEquals(listOf("噪音扰民", "已回复"), items(list))
    }
}
