/*
 * Shows the micro-live article from the intent's "data" extra. The title bar gets the article's
 * title, and a MicroLiveWebviewFragment built from its URL and the article fills the content area.
 * Two tabs switch that area between the page and a comments fragment. The comments fragment is
 * created the first time its tab is chosen and is afterwards only hidden and shown. Loaded streams
 * arrive through updateVideoLiveStream, which shows the player area only when the first stream is
 * accepted.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.microlive.LivesType3
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.torvarex.project.shanshipin.fragment.ShanShiPinMicroLiveComment

/** A micro-live (extra "data", its article): its video stream above its page, and a tab of its comments. */
class MicroLiveDetailActivity : BaseBackActivity(), IMicroLiveView {
    lateinit var player: VideoPlayer
    var isAutoPlay = true
    lateinit var placeImage: ImageView

    override fun getLayoutResID() = R.layout.activity_microlive_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is required; without it the !! throws as the screen starts.
        val article = intent.getParcelableExtra<ArticleItem>("data")!!
        title = article.title
        placeImage = findViewById(R.id.placeImage)
        player = VideoPlayer(this)
        val fragment = MicroLiveWebviewFragment(article.url).apply { arguments = Bundle().apply { putParcelable("data", article) } }
        // This is committed at once so the page fragment is already attached when a tab handler
        // later hides or shows it.
        supportFragmentManager.beginTransaction().replace(R.id.microLiveContent, fragment).commitNowAllowingStateLoss()
        // the 评论 tab: the live's comments, its author and its likes, made when first chosen
        var comments: Fragment? = null
        findViewById<View>(R.id.tabComment).setOnClickListener {
            val shown = comments ?: ShanShiPinMicroLiveComment().apply { arguments = Bundle().apply { putParcelable("data", article) } }
            val transaction = supportFragmentManager.beginTransaction().hide(fragment)
            // The first tap adds the new fragment; later taps only show it again, so it keeps its
            // state.
            if (comments == null) transaction.add(R.id.microLiveContent, shown) else transaction.show(shown)
            transaction.commitNowAllowingStateLoss()
            comments = shown
        }
        findViewById<View>(R.id.tabLive).setOnClickListener {
            // Until the comments tab has been chosen once, the page is the only fragment and is
            // already showing, so there is nothing to switch.
            comments?.let { supportFragmentManager.beginTransaction().hide(it).show(fragment).commitNowAllowingStateLoss() }
        }
    }

    /** The player's place shows when a stream plays; otherwise the poster stands there. */
    fun showPlayerView(show: Boolean) {
        findViewById<View>(R.id.poster).visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun updateVideoLiveStream(livesType3: List<LivesType3>?) {
        val stream = livesType3?.firstOrNull()
        // A null or empty list, or a first stream that setLiveType3MainType2Video rejects, hides
        // the player area.
        findViewById<View>(R.id.microLivePlayer).visibility = if (stream != null && setLiveType3MainType2Video(stream)) View.VISIBLE else View.GONE
    }

    override fun errorCall() {
        ToastUtil.show(this, R.string.load_fail)
    }

    override fun hideLoadingView() {
    }
}
