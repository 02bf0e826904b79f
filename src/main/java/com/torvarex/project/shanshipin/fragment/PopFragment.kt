/*
 * Shows a week of program lists as swipeable day tabs that open on today's tab. A
 * ProgramListChanged reaches it through EventBus, which is registered in onCreate and dropped in
 * onDestroy, or through a direct setPopData call. Both paths rebuild data, mTitles and mFragments
 * together, then create or refresh MyPagerAdapter, which reads those lists by position. Because
 * registration spans the whole fragment lifetime, events can come while no view exists; the lists
 * are still rebuilt, and pages appear on the next event that finds a view.
 */
package com.torvarex.project.shanshipin.fragment

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torvarex.project.shanshipin.bean.ProgramListChanged
import com.flyco.tablayout.SlidingTabLayout
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PopFragment : BaseFragment() {
    override fun getLayoutResID(): Int = R.layout.fragment_pop_program

    /**
     * Counts the rebuilds done by the event handler and by setPopData.
     */
    var testCount: Int = 0
    /**
     * Null until the first rebuild that finds a view; callers can also replace it through
     * setPagerAdapter.
     */
    private var pagerAdapter: MyPagerAdapter? = null

    /**
     * Page fragments and their tab labels, index-aligned; MyPagerAdapter reads both directly, so
     * they are replaced together before any refresh.
     */
    val mFragments = ArrayList<Fragment>()
    val mTitles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册 事件 主要是 注册  接受 刷新事件
        EventBus.getDefault().register(this)
    }

    private val data = ArrayList<LiveProgramListReciver.ProgramWeekItem>()

    fun getPagerAdapter(): MyPagerAdapter? {
        return pagerAdapter
    }

    fun setPagerAdapter(pagerAdapter: MyPagerAdapter?) {
        this.pagerAdapter = pagerAdapter
    }

    /**
     * Runs on the main thread whatever thread posted the event, since it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClearPosition(event:ProgramListChanged){

        testCount ++

        data.clear();
        mTitles.clear();
        mFragments.clear();
        // Stays at the first tab when no item is dated today; if several match, the last one wins.
        // Example: seven items with today at index 3 give weekday labels with "今日" at 3, and the
        // pager opens on page 3.
        var currentPo = 0;
        data.addAll(event.data);
        for (i in data.indices){
            if(data[i].date == DateUtils.getDateFormatProgram()){
                currentPo = i;
                mTitles.add("今日");
            }else{
                mTitles.add(getWeek(data[i].week));
            }
            val list = data[i].programList
            // Each rebuild makes new ProgramListFragment instances, which MyPagerAdapter's
            // identity-based ids treat as new pages.
            mFragments.add(ProgramListFragment.getInstance(list, event.articleItem, 0));
        }

        // An event while the fragment has no view keeps its data for the next one; the pages are
        // built when a view is there.
        if (view == null) return
        // The adapter is created and bound to the tab layout on the first event and on the first
        // one after the view was made again; after that the same adapter is just refreshed.
        if (pagerAdapter == null || view!!.findViewById<ViewPager>(R.id.viewpager).adapter == null) {
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            view!!.findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
            view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
        } else {
            pagerAdapter!!.notifyDataSetChanged()
        }



        // Keeps every day's page alive beside the current one, so swiping does not recreate the
        // lists.
        view!!.findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mFragments.size)
        // The pager and the tab strip both move to today's index so the highlighted tab matches
        // the page.
        view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(currentPo,true)
        view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).currentTab=currentPo;


    }

    /**
     * Performs the same rebuild as onEventClearPosition for callers that hold an event without
     * posting it on the bus.
     */
    fun setPopData(event:ProgramListChanged){

        testCount ++

        data.clear();
        mTitles.clear();
        mFragments.clear();
        var currentPo = 0;
        data.addAll(event.data);
        for (i in data.indices){
            if(data[i].date == DateUtils.getDateFormatProgram()){
                currentPo = i;
                mTitles.add("今日");
            }else{
                mTitles.add(getWeek(data[i].week));
            }
            val list = data[i].programList
            mFragments.add(ProgramListFragment.getInstance(list, event.articleItem, 0));
        }

        if (view == null) return
        if (pagerAdapter == null || view!!.findViewById<ViewPager>(R.id.viewpager).adapter == null) {
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            view!!.findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
            view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
        } else {
            pagerAdapter!!.notifyDataSetChanged()
        }



        view!!.findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mFragments.size)
        view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(currentPo,true)
        view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).currentTab=currentPo;


    }

    /**
     * The indicator follows the app tint, while selected and unselected text use fixed colors; the
     * styling is applied only when an activity is attached.
     */
    override fun initView() {

        var tagColor: Int? = null
        if (activity != null) {
            tagColor = DefaultBgUtil.getTintColor(activity!!)
        }
        if (tagColor != null) {
            view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).textSelectColor=Color.parseColor("#FFE10415")
            view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorColor=tagColor
            view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).textUnselectColor=Color.parseColor("#FF999999")
            view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorWidth=15f
            view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorCornerRadius=0.6f;
            view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorHeight=0f;
            view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).textsize=16f;
        }

        // Shows the "test" argument, 0 when the arguments lack it, and the text "null" when there
        // are no arguments at all.
        view!!.findViewById<TextView>(R.id.text_test).text=arguments?.getInt("test", 0).toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than when the view goes matches registration in onCreate, so
        // events keep arriving while the view is absent.
        EventBus.getDefault().unregister(this)
    }


    /**
     * FragmentPagerAdapter keeps fragments it has already made by their ids, so each page's
     * fragment is its id, and a refresh puts every page in again: a new list shows its own pages.
     */
    inner class MyPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        /**
         * Returns the prebuilt instance from mFragments rather than making one, so pages are
         * whatever the last rebuild produced.
         */
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getItemId(position: Int): Long = System.identityHashCode(mFragments[position]).toLong()

        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    /**
     * Maps "0" through "5" to Sunday through Friday labels; any other value, including "6" or an
     * unexpected string, gives Saturday.
     */
    fun getWeek(week:String):String{
        return when (week) {
            "0" -> {
                "星期日"
            }
            "1" -> {
                "星期一"
            }
            "2" -> {
                "星期二"
            }
            "3" -> {
                "星期三"
            }
            "4" -> {
                "星期四"
            }
            "5" -> {
                "星期五"
            }
            else -> {
                "星期六"
            }
        }

    }

}
