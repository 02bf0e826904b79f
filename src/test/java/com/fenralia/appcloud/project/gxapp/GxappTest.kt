/*
 * Drives the map and feed screens under Robolectric. One test seeds the server with a map catalog
 * and place-tagged articles, opens the home activity and waits for the map fragment to show one
 * view per place. It then taps a place and replays the started intent into the list activity to
 * read its adapter order. The other test builds feed rows straight from a PicTextAdapter over
 * Gson-parsed posts and checks which of the video, single-image and grid views each row leaves
 * visible. The first test stops the server in a finally block, so it is stopped even when an
 * assertion fails.
 */
package com.fenralia.appcloud.project.gxapp

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import com.fenralia.app.appfactory.activity.home.HomeActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.testing.catalog
import com.fenralia.app.testing.find
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.fenralia.appcloud.project.gxapp.model.beans.LiveResponse
import com.fenralia.appcloud.project.gxapp.model.beans.MapResponse
import com.fenralia.appcloud.project.gxapp.view.activity.MapListActivity
import com.fenralia.appcloud.project.gxapp.view.adapter.PicTextAdapter
import com.fenralia.appcloud.project.gxapp.view.fragment.MapFragment
import com.google.gson.Gson
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GxappTest {

    /**
     * Every article made here sits at the place 东湖; type defaults to 1, and the test passes 3 for
     * the one expected on top of the list.
     */
    private fun article(title: String, date: String, type: Int = 1) =
        """{"title": "$title", "place": "东湖", "tenantId": "appfactory", "publishDate": "$date", "type": $type}"""

    @Test
    fun theMapShowsThePlacesAndAPlaceListsItsArticlesEachOnceNewestFirstLiveOnesOnTop() {
        // Four articles share 东湖 and one has 老街 with no type field, which gives the expected
        // counts (4) and (1).
        val server = startServer("""{"catalogs": [${catalog("14", "60", "地图")}], "contents": [${article("甲", "-4 09:00:00")},
            ${article("乙", "-2 09:00:00")}, ${article("丙", "-2 09:00:00")}, ${article("直播", "-3 09:00:00", 3)},
            {"title": "老街修缮", "place": "老街", "tenantId": "appfactory", "publishDate": "-1 08:00:00"}]}""")
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            var map: ViewGroup? = null
            // The map counts as ready once its view has exactly two children, one per place; the
            // find is repeated each round because the fragment may not exist yet.
            waitUntil { map = find(home, MapFragment::class.java)?.view as ViewGroup?; map?.childCount == 2 }
            assertEquals(listOf("老街 (1)", "东湖 (4)"), texts(map!!))
            // Child 1 is the 东湖 entry, given the text order asserted just above.
            map!!.getChildAt(1).performClick()
            // The click only records an intent on the home activity's shadow, so the list screen
            // is built here from that intent to see which place it was given.
            val screen = Robolectric.buildActivity(MapListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            val list = screen.findViewById<ListView>(R.id.lv_mapList)
            val titles = (0 until list.adapter.count).map { (list.adapter.getItem(it) as MapResponse.ReturnDataBean.ArticleListBean).title }
            // The type 3 entry leads regardless of its date; the rest run from the -2 to the -4
            // offset, with 乙 and 丙, which share a publishDate, kept in seed order.
            assertEquals(listOf("直播", "乙", "丙", "甲"), titles)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aFeedRowShowsItsVideoOverImagesOrOneImageOrAGrid() {
        fun post(json: String) = Gson().fromJson(json, LiveResponse.LiveBean::class.java)
        // 甲 has both a video path and two images, so the first row checks that the video wins over
        // the images.
        val posts = listOf(post("""{"realname": "甲", "content": "视频", "videopath": "https://v.example.org/1.mp4", "image": ["a", "b"]}"""),
            post("""{"realname": "乙", "content": "一图", "image": ["a"]}"""),
            post("""{"realname": "丙", "content": "多图", "image": ["a", "b", "c"]}"""))
        val context = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val adapter = PicTextAdapter(context, posts)
        val parent = FrameLayout(context)
        // Returns which of the three alternative views a row shows, so each assertion also proves
        // that the other two are hidden.
        fun shown(row: View) = listOf(R.id.re_video, R.id.iv_image, R.id.gridView).filter { row.findViewById<View>(it).visibility == View.VISIBLE }
        val video = adapter.getView(0, null, parent)
        assertEquals(listOf(R.id.re_video), shown(video))
        assertEquals("https://v.example.org/1.mp4", video.findViewById<JCVideoPlayerStandard>(R.id.re_player).url)
        assertEquals(listOf(R.id.iv_image), shown(adapter.getView(1, null, parent)))
        val grid = adapter.getView(2, null, parent)
        assertEquals(listOf(R.id.gridView), shown(grid))
        // The grid gets its own adapter with one item per image, three here.
        assertEquals(3, grid.findViewById<android.widget.GridView>(R.id.gridView).adapter.count)
        assertEquals("多图", grid.findViewById<android.widget.TextView>(R.id.tv_content).text.toString())
    }
}
