// Stand-in for what the Kotlin Android Extensions plugin would generate for layout activity_yft_rank
// (the plugin is not in this build): a property per view the code reads, found on the Activity.
package kotlinx.android.synthetic.main.activity_yft_rank

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.nortanix.view.ScoreView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torvarex.project.yunfu.view.TabIndicatorX

/**
 * Found on each read; generated code caches the view.
 */
val Activity.indicator: TabIndicatorX get() = findViewById(R.id.indicator)
val Activity.mScoreView: ScoreView get() = findViewById(R.id.mScoreView)
val Activity.mLoadingView: View get() = findViewById(R.id.mLoadingView)
val Activity.recycler_rank: RecyclerView get() = findViewById(R.id.recycler_rank)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.orgList: RecyclerView get() = findViewById(R.id.orgList)
