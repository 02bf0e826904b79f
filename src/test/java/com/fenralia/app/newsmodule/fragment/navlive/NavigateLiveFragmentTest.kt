package com.fenralia.app.newsmodule.fragment.navlive

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.activity.home.HomeActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.testing.awayFromMidnight
import com.fenralia.app.testing.catalog
import com.fenralia.app.testing.find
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
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class NavigateLiveFragmentTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        awayFromMidnight()
        // each day: a programme over at once, one on air all day, one at the day's end
        server = startServer("""{"catalogs": [${catalog("7", "7", "直播")}],
            "contents": [{"id": 71, "catid": "7", "title": "综合频道", "type": 6}, {"id": 72, "catid": "7", "title": "新闻频道", "type": 6}],
            "live_programs": [{"channel": "71", "name": "凌晨", "start": "00:00:00", "end": "00:00:01"},
                {"channel": "71", "name": "全天", "start": "00:00:01", "end": "23:59:58"},
                {"channel": "71", "name": "深夜", "start": "23:59:58", "end": "23:59:59"},
                {"channel": "72", "name": "新闻", "start": "00:00:00", "end": "23:59:59"}]}""")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theGuideShowsChannelsDaysAndProgrammesAndPlaysReplays() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var page: NavigateLiveFragment? = null
        // The fragment appears after setup, so each poll finds it again and waits until the guide
        // shows 全天.
        waitUntil { page = find(activity, NavigateLiveFragment::class.java); page?.view?.let { texts(it).contains("全天") } == true }
        val view = page!!.requireView()
        val nowPlaying = view.findViewById<TextView>(R.id.liveNowPlaying)
        // Live playback starts on the first channel.
        assertEquals("直播：综合频道", nowPlaying.text.toString())
        assertEquals(listOf("综合频道", "新闻频道"), texts(view.findViewById(R.id.liveChannelTable)))
        // The date list is expected to hold 9 entries.
        assertEquals(9, view.findViewById<RecyclerView>(R.id.liveDateList).adapter!!.itemCount)
        val guide = view.findViewById<RecyclerView>(R.id.programList)
        // Each programme shows its start as HH:mm and then its name, and only the all-day
        // programme carries the 直播中 label.
        assertEquals(listOf("00:00", "凌晨", "00:00", "全天", "直播中", "23:59", "深夜"), texts(guide))

        // a past programme plays again and stays chosen for the channel and day
        guide.getChildAt(0).performClick()
        assertEquals("回看：凌晨", nowPlaying.text.toString())
        val program = find(activity, NavigateLiveProgramFragment::class.java)!!
        val dates = view.findViewById<RecyclerView>(R.id.liveDateList)
        // The replay chosen on the day at position 7 is not shown on position 6 (index -1), and
        // returning to position 7 restores index 0.
        dates.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        waitUntil { texts(guide).contains("全天") }
        assertEquals(-1, program.adapter!!.chooseIndex)
        dates.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        waitUntil { texts(guide).contains("全天") }
        assertEquals(0, program.adapter!!.chooseIndex)

        // the programme on air goes back to live, and live stays chosen for that day
        guide.getChildAt(1).performClick()
        // Tapping the programme on air returns to live, and afterwards position 7 has no chosen
        // replay.
        assertEquals("直播：综合频道", nowPlaying.text.toString())
        dates.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        waitUntil { texts(guide).contains("全天") }
        dates.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        waitUntil { texts(guide).contains("全天") }
        assertEquals(-1, program.adapter!!.chooseIndex)

        // another channel from the drop-down
        view.findViewById<TextView>(R.id.liveChannelMore).performClick()
        // The drop-down lists both channels, and child 1 is 新闻频道, whose guide holds only the
        // programme 新闻.
        val dropDown = view.findViewById<RecyclerView>(R.id.liveChannelDropDown)
        waitUntil { dropDown.childCount == 2 }
        dropDown.getChildAt(1).performClick()
        waitUntil { texts(guide).contains("新闻") }
        assertEquals("直播：新闻频道", nowPlaying.text.toString())
    }
}
