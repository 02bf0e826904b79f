package kotlinx.android.synthetic.main.activity_yft_rank

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.nortanix.view.ScoreView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torvarex.project.yunfu.view.TabIndicatorX

/** The views of layout activity_yft_rank, as the Kotlin Android Extensions plugin would give them. */
val Activity.indicator: TabIndicatorX get() = findViewById(R.id.indicator)
val Activity.mScoreView: ScoreView get() = findViewById(R.id.mScoreView)
val Activity.mLoadingView: View get() = findViewById(R.id.mLoadingView)
val Activity.recycler_rank: RecyclerView get() = findViewById(R.id.recycler_rank)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.orgList: RecyclerView get() = findViewById(R.id.orgList)
