/*
 * Robolectric tests load the news module's component list from a server seeded with one catalog
 * and one component, then check the live-channel component (style 23) and the programme-library
 * component (style 29). liveComponent seeds two channels and waits until both channel items are
 * laid out, returning the component's root view. player then finds the video player in the live
 * list's row for a position. The tests follow taps through started intents: switching channel and
 * its border, the programme guide in PopActivity, casting to DlnaScreenActivity, and opening a
 * programme tile.
 */
package com.torvarex.project.shanshipin

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.component.ComponentListFragment
import com.fenralia.app.testing.catalog
import com.fenralia.app.testing.homePage
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.google.gson.Gson
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity
import com.torvarex.project.shanshipin.dlna.DlnaScreenActivity
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import de.hdodenhof.circleimageview.CircleImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShortVideoListsTest {
    /**
     * Set by each test when it seeds the server; the null-safe stop also covers a test that fails
     * before any server was started.
     */
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    private fun channel(id: Int, title: String) =
        """{"id": $id, "title": "$title", "vid": "c$id", "logo": "", "video": ${Gson().toJson("""{"address": [{"url": "https://live.example.org/$id.m3u8"}]}""")}}"""

    /** The home's component page with the live component of two channels; its view once laid out. */
    private fun liveComponent(more: String = ""): View {
        // more is spliced in after the components array and before the closing brace, so it must
        // begin with a comma. before_days 1 and next_days 1 sit on either side of today, matching
        // the three guide pages the programme test expects.
        server = startServer("""{"catalogs": [${catalog("3", "5", "直播")}], "components": [{"catid": "3", "style": 23,
            "element": [${channel(1, "一套")}, ${channel(2, "二套")}], "other_field": {"is_playbill": 1, "before_days": 1, "next_days": 1}}] $more}""")
        val page = homePage(ComponentListFragment::class.java)
        var component: View? = null
        // The channel list's parent is the component root; the wait holds until that root's
        // channel list has laid out both channels.
        waitUntil { component = page.requireView().findViewById(R.id.recycler_channel); (component?.parent as View?)?.let { (it.findViewById<RecyclerView>(R.id.recycler_channel).childCount == 2) } == true }
        return component!!.parent as View
    }

    /**
     * position is an adapter position in recycler_live. The holder must already be laid out or !!
     * throws, which is why callers wait for it first.
     */
    private fun player(component: View, position: Int) =
        component.findViewById<RecyclerView>(R.id.recycler_live).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<MyJzvdStd>(R.id.videoPlayer)

    @Test
    fun theLiveComponentPlaysTheFirstChannelBorderedAndSwitchesToTheTappedOne() {
        val component = liveComponent()
        val channels = component.findViewById<RecyclerView>(R.id.recycler_channel)
        fun border(position: Int) = channels.getChildAt(position).findViewById<CircleImageView>(R.id.image_channel).borderColor
        assertEquals("一套", component.findViewById<TextView>(R.id.text_name).text.toString())
        // Channel 0 starts selected with border #FFE10415; an unselected channel gets #00FFFFFF,
        // whose alpha is zero.
        assertEquals(Color.parseColor("#FFE10415"), border(0))
        assertEquals(Color.parseColor("#00FFFFFF"), border(1))
        waitUntil { player(component, 0).state == 1 }
        assertEquals("https://live.example.org/1.m3u8", player(component, 0).jzDataSource.currentUrl.toString())

        // Tapping channel 1 moves the live list to position 1. The holder there must exist before
        // its player can be read, which is why the wait checks it first.
        channels.getChildAt(1).performClick()
        waitUntil { component.findViewById<RecyclerView>(R.id.recycler_live).findViewHolderForAdapterPosition(1) != null && player(component, 1).state == 1 }
        assertEquals("二套", component.findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("https://live.example.org/2.m3u8", player(component, 1).jzDataSource.currentUrl.toString())
        assertEquals(Color.parseColor("#FFE10415"), border(1))
        assertEquals(Color.parseColor("#00FFFFFF"), border(0))
    }

    @Test
    fun theProgrammeButtonOpensTheWeekGuideOnTodayAndAReplayPlaysInTheComponent() {
        // Two programmes on channel c1. The first has a replay url and ends one second after
        // midnight; the second runs through the rest of the day and has no url.
        val component = liveComponent(""", "live_programs": [{"channel": "c1", "name": "早间新闻", "start": "00:00:00", "end": "00:00:01", "url": "https://live.example.org/1/morning.mp4"},
            {"channel": "c1", "name": "全天", "start": "00:00:01", "end": "23:59:59"}]""")
        component.findViewById<View>(R.id.text_program_list).performClick()
        // The guide's intent is read from the application's shadow, not from an activity's.
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PopActivity::class.java.name, intent.component!!.className)
        val guide = Robolectric.buildActivity(PopActivity::class.java, intent).setup().visible().get()
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        // One page each for the day before, today and the day after; page 1 is current and titled
        // 今日.
        waitUntil { pager.adapter?.count == 3 }
        assertEquals(1, pager.currentItem)
        assertEquals("今日", pager.adapter!!.getPageTitle(1))
        lateinit var programmes: RecyclerView
        waitUntil {
            // The page-1 fragment's root view is taken as the programme list; the check is retried
            // until the list has both rows.
            programmes = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(1).requireView() as RecyclerView
            programmes.childCount == 2
        }
        assertEquals(listOf("早间新闻", "全天"), (0 until 2).map { programmes.getChildAt(it).findViewById<TextView>(R.id.programNameTxt).text.toString() })

        // Tapping the replayable programme closes the guide, and the component's first player
        // loads that programme's url.
        programmes.getChildAt(0).performClick()
        assertEquals(true, guide.isFinishing)
        waitUntil { player(component, 0).jzDataSource.currentUrl.toString() == "https://live.example.org/1/morning.mp4" }
    }

    @Test
    fun aChannelIsCastToTheScreenThatReceivesItsAddress() {
        val component = liveComponent()
        waitUntil { player(component, 0).state == 1 }
        // The player's cast control is found by its text 投屏; single() also requires that exactly
        // one such view exists.
        ArrayList<View>().also { player(component, 0).findViewsWithText(it, "投屏", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val app = RuntimeEnvironment.getApplication()
        // The activity the intent resolves to is compared, so the check holds whether the intent
        // names its component or not.
        assertEquals(DlnaScreenActivity::class.java.name, app.packageManager.resolveActivity(sent, 0)!!.activityInfo.name)
        val screen = Robolectric.buildActivity(DlnaScreenActivity::class.java, sent).setup().get()
        // The screen shows the address it was sent: channel 1's m3u8.
        assertTrue("https://live.example.org/1.m3u8" in texts(screen.window.decorView))
    }

    @Test
    fun theProgrammeLibraryShowsItsTilesAndATapOpensTheProgramme() {
        // Two tiles of type 5, both with an empty logo.
        server = startServer("""{"catalogs": [${catalog("3", "5", "电视")}], "components": [{"catid": "3", "title": "节目库", "style": 29,
            "element": [{"id": 501, "title": "航拍新城", "type": 5, "logo": ""}, {"id": 502, "title": "冬日湿地", "type": 5, "logo": ""}]}]}""")
        val root = homePage(ComponentListFragment::class.java).requireView()
        waitUntil { texts(root).containsAll(listOf("航拍新城", "冬日湿地")) }
        // The title text's parent is taken as the tile: it holds the logo view and receives the
        // click.
        val title = ArrayList<View>().also { root.findViewsWithText(it, "冬日湿地", View.FIND_VIEWS_WITH_TEXT) }.single()
        val tile = title.parent as View
        // The logo has a drawable even though the logo field is empty.
        assertNotNull(tile.findViewById<ImageView>(R.id.logo).drawable)
        tile.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ShanShiPinVideoVodHorizontalStyleActivity::class.java.name, opened.component!!.className)
        // The opened page receives the tapped element as a Parcelable ArticleItem under "data" (id
        // 502), and the catalog's name under "title".
        assertEquals("502", opened.getParcelableExtra<ArticleItem>("data")!!.id.toString())
        assertEquals("电视", opened.getStringExtra("title"))
    }
}
