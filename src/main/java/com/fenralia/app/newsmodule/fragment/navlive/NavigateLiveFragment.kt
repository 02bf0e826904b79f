/*
 * Builds a live catalog's page from three lists and a child guide fragment. initView fills the
 * date strip with the guide days and selects today. initOther asks the view model for the
 * catalog's channels and, on each reply, puts the same items into the channel strip and the
 * drop-down, so one position means the same channel in both. chooseChannel keeps both selections
 * in step, creates the guide fragment on first use and afterwards passes it the channel id and
 * chosen day, as a date tap also does. The channel read everywhere is the channel strip's selected
 * item.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A live catalog's page: its channels (a strip, and all of them in a drop-down), the days of the
 * programme guide, and the chosen channel's guide of the chosen day. The player shows the
 * channel live, or the programme picked to watch again.
 */
class NavigateLiveFragment : HqyNavFragment() {
    private lateinit var channelAdapter: NavLiveChannelTableAdapter
    private lateinit var dropDownAdapter: NavLiveDropDownListAdapter
    private lateinit var dateAdapter: NavLiveProgramDateAdapter
    private var programFragment: NavigateLiveProgramFragment? = null

    override fun getLayoutResID() = R.layout.navigate_live

    override fun initView() {
        val channels = findViewById<RecyclerView>(R.id.liveChannelTable)
        val dropDown = findViewById<RecyclerView>(R.id.liveChannelDropDown)
        channelAdapter = NavLiveChannelTableAdapter(activity)
        channels.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        channels.adapter = channelAdapter
        dropDownAdapter = NavLiveDropDownListAdapter(activity)
        dropDown.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
        dropDown.adapter = dropDownAdapter
        // A tap in the strip and a tap in the drop-down both go through chooseChannel, which moves
        // the selection in both lists.
        channelAdapter.setItemClickListener { position, _, _ -> chooseChannel(position) }
        // The drop-down is hidden before the channel changes, so picking from it also closes it.
        dropDownAdapter.setItemClickListener { position, _, _ ->
            dropDown.visibility = View.GONE
            chooseChannel(position)
        }
        findViewById<View>(R.id.liveChannelMore).setOnClickListener {
            // The more button opens the drop-down when it is hidden and closes it when it is
            // shown.
            dropDown.visibility = if (dropDown.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        val dates = findViewById<RecyclerView>(R.id.liveDateList)
        dateAdapter = NavLiveProgramDateAdapter(activity)
        dates.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        dates.adapter = dateAdapter
        // Index PAST_DAYS of the guide days is today, so selecting and scrolling to it opens the
        // page on today.
        dateAdapter.data.addAll(guideDays())
        dateAdapter.selectedIndex = PAST_DAYS
        dates.scrollToPosition(PAST_DAYS)
        dateAdapter.setItemClickListener { position, _, _ ->
            dateAdapter.selectedIndex = position
            // Without a chosen channel a date tap only moves the highlight; chooseChannel reads
            // the highlighted day later.
            channel()?.let { programFragment?.updateDate(it.id.toString(), dateAdapter.getItem(position).date) }
        }
    }

    override fun initOther() {
        val model = ViewModelProvider(this).get(TxqcLiveNavVM::class.java)
        model.videoLiveContentList.observe(viewLifecycleOwner) { list ->
            val items = list?.articleList ?: emptyList<ArticleItem>()
            channelAdapter.data.clear()
            channelAdapter.data.addAll(items)
            dropDownAdapter.data.clear()
            dropDownAdapter.data.addAll(items)
            // With no channels nothing is chosen: no guide fragment is created and the label keeps
            // its text.
            if (items.isNotEmpty()) chooseChannel(0)
        }
        // Without a catalog argument the request goes out with an empty catalog id.
        val catalog = fragmentArguments?.getParcelable<CatalogItem>("catalog")
        model.getNavContentList(catalog?.catid ?: "", 1, 2)
    }

    /**
     * Null while nothing is loaded, or when the selected index lies outside the list.
     */
    private fun channel(): ArticleItem? = channelAdapter.data.getOrNull(channelAdapter.selectedIndex)

    private fun chooseChannel(position: Int) {
        channelAdapter.selectedIndex = position
        dropDownAdapter.selectedIndex = position
        // An out-of-range position still moves both highlights but stops here.
        val channel = channel() ?: return
        findViewById<TextView>(R.id.liveNowPlaying).text = getString(R.string.live_now, channel.title)
        // Relies on the date list that initView filled, and sends the day highlighted in the
        // strip.
        val date = dateAdapter.getItem(dateAdapter.selectedIndex).date
        val fragment = programFragment
        // The guide fragment is made once, with the channel and day as its arguments; later
        // choices reuse it through updateDate.
        if (fragment == null) {
            programFragment = NavigateLiveProgramFragment().apply {
                arguments = android.os.Bundle().apply {
                    putString(NavigateLiveProgramFragment.VideoID, channel.id.toString())
                    putString(NavigateLiveProgramFragment.Date, date)
                }
            }
            // commitNow runs the transaction at once, so the fragment is in its container before
            // the next call. The state-loss variant also lets it run after the state was saved.
            childFragmentManager.beginTransaction().replace(R.id.liveProgramContainer, programFragment!!).commitNowAllowingStateLoss()
        } else {
            fragment.updateDate(channel.id.toString(), date, true)
        }
    }

    /** Plays the programme again, or the channel live when the programme is the one on air. */
    fun handleReplay(item: ProgramListItem) {
        val channel = channel() ?: return
        // With the item's guide state LIVE the label names the channel as live; otherwise it names
        // the item as a replay.
        findViewById<TextView>(R.id.liveNowPlaying).text =
            if (ProgramListItem.getItemState(item) == ProgramListItem.GuideItemState.LIVE) getString(R.string.live_now, channel.title)
            else getString(R.string.live_replay, item.name)
    }

    /** The guide's days: the past week, today and tomorrow. */
    private fun guideDays(): List<NavDateItem> {
        // Starts PAST_DAYS days back; Calendar.add rolls across the ends of months and years.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -PAST_DAYS) }
        // 0..PAST_DAYS + 1 gives PAST_DAYS + 2 days. With 7 that is nine items: 0 to 6 are the
        // past week, 7 is today and 8 is tomorrow.
        return (0..PAST_DAYS + 1).map {
            // Each item takes its labels from the current day before the calendar advances. At
            // index PAST_DAYS the weekday is replaced by the today string.
            val item = NavDateItem(SimpleDateFormat("MM-dd", Locale.CHINA).format(day.time),
                if (it == PAST_DAYS) getString(R.string.today) else SimpleDateFormat("EEE", Locale.CHINA).format(day.time),
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.time))
            day.add(Calendar.DAY_OF_YEAR, 1)
            item
        }
    }

    companion object {
        /**
         * Sets both the number of past days and today's index in the date list.
         */
        private const val PAST_DAYS = 7
    }
}
