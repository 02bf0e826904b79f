package com.fenralia.app.appfactory.activity.search

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.home.HomeActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.NewsDetailActivity
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun theHomesSearchBoxFindsTheArticlesWhoseTitlesHoldTheWordsAndOpensOne() {
        // Worked case for "社区 开放": article 1 has 社区 but not 开放, and article 3 has 开放 but not 社区,
        // so only article 2 should match.
        val server = startServer("""{"config": {"topBar": [{"type": "member"}, {"type": "searchBox", "search_content": 1, "style": 1}]},
            "contents": [{"id": "1", "catid": "9", "title": "社区食堂开业", "reads": 5}, {"id": "2", "catid": "9", "title": "社区医院夜间门诊开放"},
            {"id": "3", "catid": "9", "title": "图书馆延长开放时间"}]}""")
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val bar = home.findViewById<View>(R.id.home_top_bar)
            // The bar shows article 1's title once the server content has arrived, so the search
            // box is loaded before it is tapped.
            waitUntil { texts(bar).contains("社区食堂开业") }
            home.findViewById<View>(R.id.toolbar_bottom_search_VerticalTextview).performClick()
            // The search screen is built from the intent the home screen actually started, so any
            // extras it set reach SearchActivity.
            val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            val field = search.findViewById<EditText>(R.id.searchText)
            val list = search.findViewById<ListView>(R.id.searchList)
            fun titles() = (0 until list.adapter.count).map { (list.adapter.getItem(it) as ArticleItem).title }

            field.setText("社区 开放")
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Results arrive asynchronously, so the test waits for a non-empty adapter before
            // reading titles.
            waitUntil { list.adapter.count > 0 }
            assertEquals(listOf("社区医院夜间门诊开放"), titles())

            // an empty field searches nothing: the results stay
            field.setText(" ")
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // No change is expected, so there is no condition to wait for; twenty rounds of a 20
            // ms sleep plus a main-looper idle give a late response about 400 ms to land before
            // the results are checked.
            repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
            assertEquals(listOf("社区医院夜间门诊开放"), titles())

            // Row 0 is the only result, article 2, whose title should travel as the "title" extra.
            shadowOf(list).performItemClick(0)
            val opened = shadowOf(search).nextStartedActivity
            assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
            assertEquals("社区医院夜间门诊开放", opened.getStringExtra("title"))
        } finally {
            server.stop()
        }
    }
}
