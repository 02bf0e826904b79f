/*
 * Builds one ProgramWeekItem per day from before_days ago to next_days ahead and starts one
 * programme-list request per day, all at once. PopFragment receives the whole week only after
 * every request has answered. A failed request counts as an empty day, so it still counts down.
 * The invokers are kept so onDestroy can release each one.
 */
package com.torvarex.project.shanshipin.activity

import android.os.Bundle
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.torvarex.project.shanshipin.bean.ProgramListChanged
import com.torvarex.project.shanshipin.fragment.PopFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A live channel's week guide (extras "vid", "before_days" and "next_days" around today,
 * "articleItem", "channelName", "hashCode" of the live component that opened it): one tab a day in
 * PopFragment, once every day's programmes are loaded.
 */
class PopActivity : BaseBackActivity() {
    private val invokers = ArrayList<VideoLiveProgramListInvoker>()

    override fun getLayoutResID() = R.layout.activity_pop_program

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("channelName")
        val popFragment = PopFragment()
        // Committed synchronously, so the fragment is already added when a callback later calls
        // setPopData.
        supportFragmentManager.beginTransaction().replace(R.id.popContent, popFragment).commitNowAllowingStateLoss()
        // Offsets run from -before_days to next_days inclusive. With 3 and 3 that is seven days,
        // and today is at index 3. With both extras missing, only today is built.
        val days = (-intent.getIntExtra("before_days", 0)..intent.getIntExtra("next_days", 0)).map { offset ->
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
            LiveProgramListReciver.ProgramWeekItem().apply {
                date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.time)
                // Calendar numbers Sunday 1 through Saturday 7, so this gives "0" for Sunday up to
                // "6" for Saturday.
                week = (day.get(Calendar.DAY_OF_WEEK) - 1).toString()
            }
        }
        // Counts the requests still outstanding; whichever callback brings it to zero delivers the
        // full list.
        var waiting = days.size
        for (day in days) {
            val invoker = VideoLiveProgramListInvoker(object : DataInvokeCallBack<LiveProgramListReciver> {
                override fun success(data: LiveProgramListReciver) {
                    // Only the first channel entry's programmes are used. A missing entry or list
                    // becomes an empty day.
                    day.programList = data.programListItems?.firstOrNull()?.programList.orEmpty()
                    if (--waiting == 0) popFragment.setPopData(ProgramListChanged(days, intent.getParcelableExtra<ArticleItem>("articleItem")))
                }

                override fun fault(data: Any?) {
                    // A failure is handled as an empty answer, so the countdown still reaches zero
                    // and that day shows no programmes.
                    success(LiveProgramListReciver())
                }
            })
            invokers.add(invoker)
            invoker.getLiveVideoProgramList(intent.getStringExtra("vid"), day.date)
        }
    }

    override fun onDestroy() {
        invokers.forEach { it.destory() }
        super.onDestroy()
    }
}
