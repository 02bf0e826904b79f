/*
 * Shows one day's program guide for a live video channel in a RecyclerView and lets the user pick
 * a past program to replay or go back to live. updateDate clears the list and restores any
 * selection remembered under the channel-plus-date key. It then starts a
 * VideoLiveProgramListInvoker fetch. On success the rows fill the adapter, the list scrolls to the
 * live or chosen row, and a 10-second timer keeps refreshing the rows. Clicks pass the chosen item
 * to a NavigateLiveFragment parent through handleReplay.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

class NavigateLiveProgramFragment : BaseFragment() {

    var programList: RecyclerView? = null
    private var noProgram: TextView? =null
    var adapter: NavLiveProgramListAdapter? = null
    private var programListInvoker: VideoLiveProgramListInvoker? = null
    var currentDate: String? = null
    /**
     * Maps each videoId+date key to the chosen row index; -1 means no replay is chosen, so the
     * live program is followed.
     */
    private val chooseIndexMap: MutableMap<String, Int> = HashMap()
    /**
     * Period of the refresh timer, in seconds.
     */
    private val interval: Long =10
    private var disposeAble: Disposable? = null
    override fun getLayoutResID(): Int = R.layout.navigate_liveprogram

    override fun initView() {
        programList = findViewById(R.id.programList)
        noProgram = findViewById(R.id.noProgram)
        programList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
        adapter = NavLiveProgramListAdapter(activity)
        programList?.adapter = adapter
        // Only REPLAY and LIVE rows react. Clicking the replay row that is already chosen does
        // nothing. A LIVE click acts only when a replay is chosen: it resets the choice to -1 and
        // hands the live item to the parent.
        adapter!!.setItemClickListener { i, _, _ ->
            when (ProgramListItem.getItemState(adapter!!.getItem(i))) {
                ProgramListItem.GuideItemState.REPLAY -> {
                    if (i != adapter!!.chooseIndex) {
                        adapter!!.chooseIndex = i
                        // Stored under the current key so that coming back to this date restores
                        // the same pick.
                        chooseIndexMap[currentDate!!] = i
                        val parentFragment = parentFragment
                        if (parentFragment is NavigateLiveFragment) {
                            parentFragment.handleReplay(adapter!!.getItem(i))
                        }
                    }
                }
                ProgramListItem.GuideItemState.LIVE -> {
                    if (adapter!!.chooseIndex != -1) {
                        adapter!!.chooseIndex = -1
                        chooseIndexMap[currentDate!!] = -1
                        val parentFragment = parentFragment
                        if (parentFragment is NavigateLiveFragment) {
                            parentFragment.handleReplay(adapter!!.getItem(i))
                        }
                    }
                }
                else -> {
                }
            }
            // Runs after every click, including ignored states, so the highlight follows
            // chooseIndex.
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun initOther() {
        super.initOther()
        val videoId = fragmentArguments.getString(VideoID)
        val date = fragmentArguments.getString(Date)
        // Both arguments are needed to fetch; without either one, only the empty-list message is
        // shown.
        if (!videoId.isNullOrEmpty() && !date.isNullOrEmpty()) {
            updateDate(videoId, date)
        } else {
            setNoProgramListVisible(View.VISIBLE)
        }
    }

    // 切换日期
    @JvmOverloads
    fun updateDate(videoId: String, date: String, isChangeChannel: Boolean = false) {
        // Key is plain concatenation: videoId "12" and date "0601" give "120601".
        currentDate = videoId + date
        programListInvoker?.destory()
        // Switching channel drops every remembered pick, not just the one for this key.
        if (isChangeChannel) {
            adapter!!.chooseIndex = -1
            chooseIndexMap.clear()
            chooseIndexMap[currentDate!!] = -1
        } else {
            // Only a stored index of 0 or more is restored; a missing key or a stored -1 both
            // leave -1 in the map and the adapter.
            if (chooseIndexMap.containsKey(currentDate) && chooseIndexMap[currentDate]!! > -1) {
                adapter!!.chooseIndex = chooseIndexMap[currentDate]!!
            } else {
                chooseIndexMap[currentDate!!] = -1
                adapter!!.chooseIndex = -1
            }
        }

        // Old rows are cleared right away so the previous date's programs don't stay on screen
        // while the fetch runs.
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        // The timer stays stopped until a fetch succeeds.
        clearTimer()
        programListInvoker = VideoLiveProgramListInvoker(object :
            DataInvokeCallBack<LiveProgramListReciver> {

            // 滚动到直播中或已选中的节目
            var findLive: (Int, ProgramListItem) -> Unit = { index: Int, item: ProgramListItem ->
                if (adapter!!.chooseIndex == -1) {
                    // With no pick, it scrolls to a LIVE row; with a pick, it scrolls to that
                    // index. Every item is checked, so the last match decides the final position.
                    if (ProgramListItem.getItemState(item) == ProgramListItem.GuideItemState.LIVE) {
                        programList?.scrollToPosition(index)
                    }
                } else {
                    if (index == adapter!!.chooseIndex) {
                        programList?.scrollToPosition(index)
                    }
                }
            }

            override fun fault(data: Any?) {
                println(data)
                setNoProgramListVisible(View.VISIBLE)
            }

            override fun success(data: LiveProgramListReciver) {
                // Rows are loaded only if state is true and the first group has a non-empty
                // programList; any further groups are ignored.
                if (data.state && data.programListItems != null && data.programListItems!!.size > 0 && data.programListItems!![0]!!.programList != null && data.programListItems!![0]!!.programList!!.size > 0 ) {
                    adapter!!.data.addAll(data.programListItems!![0]!!.programList)
                    adapter!!.notifyDataSetChanged()
                    adapter!!.data.forEachIndexed { index, programListItem ->
                        findLive(index, programListItem)
                    }
                    // Refreshing starts only once there are rows to redraw.
                    timerUpdateProgramList()
                    setNoProgramListVisible(View.GONE)
                } else {
                    setNoProgramListVisible(View.VISIBLE)
                }
            }

        })
        programListInvoker!!.getLiveVideoProgramList(videoId, date)
    }

    private fun setNoProgramListVisible(value: Int) {
        noProgram?.visibility = value
    }

    /**
     * Stops the fetch, the rows and the timer together so none of them outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        programListInvoker?.destory()
        adapter?.data?.clear()
        clearTimer()
    }

    companion object {
        const val VideoID = "VideoId"
        const val Date = "Date"
    }

    /**
     * 定时更新播出状态
     */
    private fun timerUpdateProgramList() {
        clearTimer()
        // The initial delay is 0, so the first refresh fires at once. The tick value is unused.
        disposeAble = Observable.interval(0, interval, TimeUnit.SECONDS)
            .compose(RxUtils.schedulersTransformer())
            .subscribe { t ->
                adapter?.notifyDataSetChanged()

            }
    }

    /**
     * 清空更新任务定时器
     */
    private fun clearTimer() {
        // Disposes the current subscription only while it is still active.
        if (disposeAble != null && !disposeAble!!.isDisposed) {
            disposeAble!!.dispose()
        }
    }
}
