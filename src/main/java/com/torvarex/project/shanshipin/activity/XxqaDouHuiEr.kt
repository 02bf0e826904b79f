/*
 * Shows a vertical feed of videos that snaps one item at a time. It plays the item that settles in
 * view and loads more pages as the viewer nears the end. The companion's startActivity packs the
 * list, the start position, the list id and the page number into the intent, and onCreate reads
 * them back. When a scroll settles, playItemVideo binds the title, summary, like views and follow
 * views to the new item, records read statistics and history, and requests fresh counts. Paging
 * state (pageIndex, haveMore, loadingPage) is shared by preloadNextPageData and this class's own
 * success and fault callbacks. Follow state is kept in step through event-bus channels keyed by
 * the author's user id, and onChanged handles them.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.torvarex.project.shanshipin.listadpter.XxqaDHEAdapter
import com.google.android.graphics.SelectStateDrawable
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.utils.BehaviorInvoker
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.ILanmeLorAttention
import java.io.Serializable

/**
 * Serves as its own callback for list pages, for like results and for follow events, so replies
 * from the invokers, the presenter and the event bus all come back to methods of this class.
 */
class XxqaDouHuiEr : HandleDataCollectActivity(), DataInvokeCallBack<ArticleListData?>, ILikesNumUpdate, Observer<SpiderAttention> {
    var title: TextView? = null
    var videoDuration: TextView? = null
    var seekbar: SeekBar? = null
    var share: View? = null
    var recyclerView: RecyclerView? = null
    /**
     * Assigned in onCreate. The handler, finish, the callbacks and playItemVideo all read it, so
     * none of them may run before onCreate.
     */
    lateinit var adaper: XxqaDHEAdapter
    /**
     * Adapter position of the item being played. If the intent carries no start position it is -1,
     * and playItemVideo then does nothing.
     */
    var currentItemIndex = 0
    var dataInvoker: NewsListDataInvoker? = null
    var newsDetailDataInvoker: NewsDetailInvoker? = null
    /**
     * Last page number loaded for navigateId. preloadNextPageData raises it before each request
     * and fault lowers it again. For example, if the screen is opened with 2, the first preload
     * asks for page 3.
     */
    var pageIndex = -1
    var refresh: SmartRefreshLayout? = null
    /**
     * List id passed to getArticleListById. If the intent carries an empty id, haveMore is cleared
     * in onCreate and no page is ever requested.
     */
    var navigateId: String? = null

    /**
     * Set by onPause and cleared by onResume. The polling handler reads it to decide whether to
     * pause the player.
     */
    var isPause = false
    /**
     * Makes each fling stop on exactly one item. The scroll listener asks it which view it snapped
     * to.
     */
    var snapHelper: SnapHelper = PagerSnapHelper()
    var linearLayoutManager = LinearLayoutManager(
        this,
        LinearLayoutManager.VERTICAL,
        false
    )
    /**
     * Cleared when the list id is empty, when a page reply is null, or when a reply's more flag is
     * false. Once cleared, preloadNextPageData returns at once.
     */
    var haveMore = true
    /** Whether a page asked for by preloadNextPageData is still out. */
    var loadingPage = false
    var newsLikePresenter: NewsLikePresenter? = null
    var likeCount: TextView? = null
    var likeImage: ImageView? = null
    /**
     * Id of the item that playItemVideo bound most recently.
     */
    var currentId: Long = -1
    /**
     * Number of items asked for in each page request.
     */
    val pageSize = 15
    override fun getLayoutResID(): Int {
        return R.layout.xxqa_activity_douhuier
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newsLikePresenter = NewsLikePresenter(this, this)

        findViewById<View>(R.id.image_top_back)?.setOnClickListener { finish() }
        videoDuration = findViewById(R.id.videoDuration)
        seekbar = findViewById(R.id.seekbar)
        share = findViewById(R.id.share)
        title = findViewById(R.id.title)
        likeCount = findViewById(R.id.likeCount)
        likeImage = findViewById(R.id.likeImage)
        // Both drawables are force-unwrapped. They are combined into one drawable with the tint
        // colour, and the like logic in updateLikesSuccess branches on likeImage.isSelected.
        val normal: Drawable = ContextCompat.getDrawable(this, R.drawable.douhuier_like_normal)!!
        val select: Drawable = ContextCompat.getDrawable(this, R.drawable.douhuier_like_select)!!
        val color = DefaultBgUtil.getTintColor(this)
        val drawable = SelectStateDrawable(normal, select, color)
        if (likeImage != null) likeImage!!.setImageDrawable(drawable)
        // The keys are standard Intent constant names reused as plain extras. They must match the
        // ones written in the companion's startActivity: EXTRA_ASSIST_UID is the list id,
        // EXTRA_INDEX is the page and EXTRA_UID is the start position.
        navigateId = intent.getStringExtra(Intent.EXTRA_ASSIST_UID)
        pageIndex = intent.getIntExtra(Intent.EXTRA_INDEX, -1)
        currentItemIndex = intent.getIntExtra(Intent.EXTRA_UID, -1)
        // A null id leaves haveMore true; only an empty one turns paging off.
        if (navigateId != null) {
            if (navigateId!!.isEmpty()) {
                haveMore = false
            }
        }
        // Pull-to-refresh and load-more gestures are all turned off, so new pages arrive only
        // through preloadNextPageData.
        refresh = findViewById(R.id.refresh)
        if (refresh != null) {
            refresh!!.setEnableRefresh(false)
        }
        if (refresh != null) {
            refresh!!.setEnableLoadMore(false)
        }
        if (refresh != null) {
            refresh!!.setEnableAutoLoadMore(false)
        }
        val comment = findViewById<ImageView>(R.id.comment)
        // Does nothing until playItemVideo has set articleItem. It then opens the comment screen
        // with the current item passed as "data".
        comment.setOnClickListener { v: View? ->
            if (articleItem != null) {
                val intent = Intent()
                intent.putExtra("data", articleItem as Parcelable?)
                intent.setClass(this@XxqaDouHuiEr, XCommentActivity::class.java)
                startActivity(intent)
            }
        }

        if (refresh != null && refresh!!.getRefreshHeader() != null) {
            refresh!!.getRefreshHeader().setPrimaryColors(Color.BLACK)
        }
        if (refresh != null && refresh!!.getRefreshFooter() != null) {
            refresh!!.getRefreshFooter().setPrimaryColors(Color.BLACK)
        }
        recyclerView = findViewById(R.id.recyclerView)
        if (recyclerView != null) recyclerView!!.setLayoutManager(linearLayoutManager)
        snapHelper.attachToRecyclerView(recyclerView)
        adaper = XxqaDHEAdapter(this)
        // On each time tick, the bar's max is set to the total time and its progress to the
        // current time. The text shows both times joined by a slash, and the status bar is
        // switched back to dark mode.
        adaper.setVideoPlayerListener(object : VideoPlayerListenerImpl() {
            override fun onVideoTimeUpdate(currentTime: Int, totelTime: Int) {
                super.onVideoTimeUpdate(currentTime, totelTime)
                val currPlayTime: String = Tools.convertTimeFormat(currentTime, false)
                val totalTime: String = Tools.convertTimeFormat(totelTime, false)
                if (seekbar != null) seekbar!!.setMax(totelTime)
                if (seekbar != null) seekbar!!.setProgress(currentTime)
                if (videoDuration != null) videoDuration!!.setText(currPlayTime + "/" + totalTime)
                StatusBarUtil.setDarkMode(this@XxqaDouHuiEr)
            }
        })
        // Reads the list that startActivity attached. Without it the adapter keeps whatever data
        // it started with.
        val data = intent.getParcelableArrayListExtra<ArticleItem>(Intent.ACTION_ATTACH_DATA)
        if (data != null) {
            adaper.setData(data)
        }
        adaper.setCurrentPlayIndex(currentItemIndex)
        if (recyclerView != null) recyclerView!!.setAdapter(adaper)
        if (recyclerView != null) {
            // Only reacts when scrolling comes to rest, so a fling past several items switches
            // video once. The position check stops a drag that settles back on the same item from
            // rebinding it.
            recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        var centerView = snapHelper.findSnapView(linearLayoutManager)
                        if (centerView != null) {
                            //找到要替换的视图了
                            val pos = linearLayoutManager.getPosition(centerView)
                            if (pos != currentItemIndex) {
                                currentItemIndex = pos
                                com.tencent.mm.opensdk.utils.Log.w("XXQA", "切换视频:$pos")
                                playItemVideo()
                            }
                        }
                    }
                }
            })
        }
        StatusBarUtil.setDarkMode(this)
        dataInvoker = NewsListDataInvoker(this)
        // Handles replies to the detail request that playItemVideo sends. If the reply still
        // matches the shown item, its like count and comment count update the screen; a count of
        // zero or less hides the like number. If the viewer has already moved on, only the
        // matching list entry's supportCount is updated, so it shows correctly when scrolled back
        // to.
        newsDetailDataInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver?> {
            override fun success(data: ArticleItemReciver?) {
                if (data != null) {
                    val item = data.articleItem
                    if (item != null) {
                        val currId = articleItem!!.id
                        if (item.id == currId) {
                            articleItem!!.supportCount = item.supportCount
                            if (likeCount != null) likeCount!!.setText(
                                java.lang.String.valueOf(
                                    item.supportCount
                                )
                            )
                            if (item.supportCount <= 0) {
                                if (likeCount != null) likeCount!!.visibility =
                                    View.INVISIBLE
                            } else {
                                if (likeCount != null) likeCount!!.visibility =
                                    View.VISIBLE
                            }
                            val commentCount = findViewById<TextView>(R.id.commentCount)
                            commentCount.text = item.commentCount_format
                        } else {
                            if (adaper.getData() != null) {
                                for (albeum in adaper.getData()) {
                                    if (albeum.id == item.id) {
                                        albeum.supportCount = item.supportCount
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun fault(data: Any?) {}
        })
        // Skips playback when the start index is -1 or equals the item count. Otherwise it scrolls
        // straight to the chosen item and plays it without waiting for a scroll event.
        if (currentItemIndex >= 0 && currentItemIndex != adaper.getItemCount()) {
            adaper.setCurrentPlayIndex(currentItemIndex)
            if (recyclerView != null) recyclerView!!.scrollToPosition(currentItemIndex)
            playItemVideo()
        }

        //监听进度条拖拽事件
        if (seekbar != null) {
            // Seeks only when the finger lifts, and only to the last dragged value.
            seekbar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                var progress = -1
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    this.progress = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Reset at touch start, so a tap that never moves the thumb leaves progress at
                    // -1 and no seek happens. Because the check is progress > 0, dragging to
                    // exactly zero does not seek either.
                    progress = -1
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (progress > 0) {
                        if (adaper.player != null) adaper.player
                            .seek(progress)
                    }
                }
            })
        }
        // An empty catalog item is passed to the share popup. The share button and the top-right
        // button open the same popup for the item at currentItemIndex.
        val cataogItem = CatalogItem()
        if (share != null) {
            share!!.setOnClickListener {v: View?->
                ShareGridPopUtils.show(
                this,
                adaper.getItem(currentItemIndex), cataogItem, true, false, window.decorView.rootView )
            }
        }
        val topMore = findViewById<ImageView>(R.id.topMore)
        if (topMore != null) {
            topMore.setOnClickListener { v: View? ->
                ShareGridPopUtils.show(
                    this,
                    adaper.getItem(currentItemIndex),
                    cataogItem,
                    true,
                    false,
                    window.decorView.rootView
                )
            }
        }
        onPageStart()
    }

    /**
     * Shows the author avatar and the follow button only when the current item has a spider_user,
     * loading the avatar with the login logo as the fallback drawable. Otherwise both views are
     * hidden.
     */
    private fun showSpiderInfo() {
        if (articleItem?.spider_user != null) {
            findViewById<ImageView>(R.id.userIcon).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.attention).setVisibility(View.VISIBLE)
            val userImage = articleItem!!.spider_user.getUserImage()
            val userIcon = findViewById<ImageView>(R.id.userIcon)
            GlideUtils.loadUrl(
                userImage,
                userIcon,
                null,
                ContextCompat.getDrawable(this, R.drawable.new_user_logo_login),
                false,
                true
            )
        } else {
            findViewById<ImageView>(R.id.userIcon).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.attention).setVisibility(View.GONE)
        }
    }

    /**
     * The selected state of the follow button mirrors isAttention == 1 for the current item. The
     * click handler re-reads articleItem at click time, so it always acts on the item in view.
     * Without a login or without an access token it starts the login flow with request code 119
     * instead.
     */
    private fun setAttention() {
        findViewById<ImageView>(R.id.attention).isSelected =
            (articleItem != null && articleItem!!.spider_user != null && articleItem!!.spider_user.isAttention == 1)
        findViewById<ImageView>(R.id.attention).setOnClickListener { v: View? ->
            if (UserInfo.getUserInfo(this@XxqaDouHuiEr).isLogin() && UserInfo.getUserInfo(this@XxqaDouHuiEr).cmsAccessToken != null) {
                val isAttention =
                    if (articleItem != null && articleItem!!.spider_user != null && articleItem!!.spider_user.isAttention == 1) 1 else 0
                if (isAttention == 1) {
                    if (articleItem != null && articleItem!!.spider_user != null && articleItem!!.spider_user.userId != null) {
                        unAttention(
                            UserInfo.getUserInfo(this@XxqaDouHuiEr).cmsAccessToken,
                            articleItem!!.spider_user.userId
                        )
                    }
                } else {
                    if (articleItem != null && articleItem!!.spider_user != null && articleItem!!.spider_user.userId != null) {
                        attention(
                            UserInfo.getUserInfo(this@XxqaDouHuiEr).cmsAccessToken,
                            articleItem!!.spider_user.userId
                        )
                    }
                }
            } else {
                LoginUtils.invokeLogin(this@XxqaDouHuiEr, Intent(), 119)
            }
        }
    }

    /**
     * Any follow request that succeeds marks the captured item and posts the new state on the
     * author's channel, so every observer of that author (including onChanged here) updates. Error
     * replies are ignored and leave the state unchanged.
     */
    private fun attention(access_token: String, attentionUserId: String) {
        // The video followed from: the feed may have moved to another by the reply.
        val item = articleItem
        val lanmeLorDetailController =
            LanmeLorDetailController()
        lanmeLorDetailController.attention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(lanmelorAttentionUserBean: Boolean) {
                if (item != null && item.spider_user != null) {
                    item.spider_user.isAttention = 1
                }
                // The button is changed only if the same item is still shown, so a late reply
                // cannot mark a different video's author.
                if (item === articleItem) findViewById<ImageView>(R.id.attention).isSelected = true
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + attentionUserId)
                    .post(
                        SpiderAttention(
                            attentionUserId,
                            1
                        )
                    )
            }

            override fun updateAttentionError() {}
            override fun updateAttentionError(str: String?) {}
        })
    }

    /**
     * Mirror of attention: a successful reply sets isAttention to 0, clears the button if the same
     * item is still shown, and posts 0 on the author's channel.
     */
    private fun unAttention(access_token: String, attentionUserId: String) {
        val item = articleItem
        val lanmeLorDetailController =
            LanmeLorDetailController()
        lanmeLorDetailController.unAttention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(lanmelorAttentionUserBean: Boolean) {
                if (item != null && item.spider_user != null) {
                    item.spider_user.isAttention = 0
                }
                if (item === articleItem) findViewById<ImageView>(R.id.attention).isSelected = false
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + attentionUserId)
                    .post(
                        SpiderAttention(
                            attentionUserId,
                            0
                        )
                    )
            }

            override fun updateAttentionError() {}
            override fun updateAttentionError(str: String?) {}
        })
    }

    /**
     * Results arrive at this class's success or fault, and both clear loadingPage.
     */
    fun preloadNextPageData() {
        // One page at a time: a swipe while a page is out asks for nothing more.
        if (!haveMore || loadingPage) return
        com.tencent.mm.opensdk.utils.Log.w("XXQA", "预加载下一页数据")
        loadingPage = true
        pageIndex++
        if (dataInvoker != null) dataInvoker!!.getArticleListById(
            navigateId,
            UserInfo.getUserInfo(this).userid, pageIndex, pageSize
        )
    }

    /**
     * Binds every per-item view and side effect to the item at currentItemIndex. It returns
     * without doing anything when the index is -1 or equals the item count.
     */
    fun playItemVideo() {
        if (currentItemIndex >= 0 && currentItemIndex != adaper.itemCount) {
            if (adaper.getItem(currentItemIndex).spider_user != null) {
                // The observer is removed before it is added again, so coming back to the same
                // author does not register twice. Channels for authors seen earlier stay observed,
                // which is why onChanged checks the id. onChanged is then called directly to apply
                // the item's own follow state at once.
                LiveEventBus.get(
                    "SPIDER_USER_ATTENTION" + adaper.getItem(currentItemIndex).spider_user.userId,
                    SpiderAttention::class.java
                ).removeObserver(this)
                LiveEventBus.get(
                    "SPIDER_USER_ATTENTION" + adaper.getItem(currentItemIndex).spider_user.userId,
                    SpiderAttention::class.java
                ).observe(this, this)
                onChanged(
                    SpiderAttention(
                        adaper.getItem(currentItemIndex).spider_user.userId,
                        adaper.getItem(currentItemIndex).spider_user?.isAttention!!
                    )
                )
            }
            // Prefetches when the viewer is within two items of the end. For example, with 15
            // items (positions 0 to 14), reaching position 13 asks for the next page.
            if (currentItemIndex >= adaper.itemCount - 2) {
                preloadNextPageData()
            }
            // Clears the progress display so the previous video's time is not shown before the new
            // one reports.
            if (seekbar != null) seekbar!!.setMax(0)
            if (seekbar != null) seekbar!!.setProgress(0)
            if (videoDuration != null) videoDuration!!.setText("00:00/00:00")
            // Sets the play index first, then notifies that row so the adapter rebinds it with the
            // new index.
            adaper.setCurrentPlayIndex(currentItemIndex)
            adaper.notifyItemChanged(currentItemIndex)
            if (title != null) title!!.setText(adaper.getItem(currentItemIndex).title)
            val summary = findViewById<TextView>(R.id.summary)
            if (summary != null) summary!!.text = adaper.getItem(currentItemIndex).summary
            if (likeCount != null) likeCount!!.text =
                java.lang.String.valueOf(adaper.getItem(currentItemIndex).supportCount)
            val one = adaper.getItem(currentItemIndex)
            readStatusInvoker.readStatistics(one.id.toString() + "", 1, 0)
            mBehaviorInvoker.readStatistics(this, one.id)

            // Must be set before showSpiderInfo, setAttention, the comment button and addHistory,
            // because all of them read articleItem.
            articleItem = one
            showSpiderInfo()
            setAttention()
            currentId = one.id
            // The reply goes to the detail callback in onCreate, which compares its id with
            // articleItem before touching the views.
            if (newsDetailDataInvoker != null) newsDetailDataInvoker!!.getArticleById(
                one.id.toString(), "", ""
            )
            NewsLikePresenter.initLikes(
                newsLikePresenter!!.addLikeDataInvoke,
                likeImage,
                likeCount,
                one,
                this,
                false,
                1
            )
            LikeRefreshUtils.getLikeStatus(
                this,
                one.id,
                newsLikePresenter!!,
                1,
                null,
                likeImage!!
            )
            // Only hides the count here. It is shown again by the detail callback or by a
            // successful like.
            if (adaper.getItem(currentItemIndex).supportCount <= 0) {
                if (likeCount != null) likeCount!!.visibility = View.INVISIBLE
            }
            NewsItemClickUtils.addHistory(this, articleItem)
        }
    }

    // While paused, polls once a second until the player is playing, then pauses it
    var handler: Handler = object : Handler() {
        // Handles only message 1. It reposts itself every 1000 ms while the player is not yet
        // playing. If the player is null no repost is made and polling stops, and onResume and
        // onDestroy also clear any pending message.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (adaper.player != null) {
                try {
                    if (msg.what == 1) {
                        if (isPause && adaper.player != null && adaper.player
                                .isPlaying()
                        ) {
                            if (adaper.player != null) adaper.player
                                .pause()
                            this.removeCallbacksAndMessages(null)
                            return
                        }
                        sendEmptyMessageDelayed(1, 1000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Replies to the read-statistics call in playItemVideo are only logged.
     */
    var readStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver?> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }
    })
    /**
     * Built with no callback, so results of its behaviour reports are not handled.
     */
    var mBehaviorInvoker = BehaviorInvoker(null)
    override fun onPause() {
        super.onPause()
        // Starts the polling handler, which pauses the player once it is seen playing while the
        // screen is paused.
        isPause = true
        handler.sendEmptyMessage(1)
    }

    override fun onResume() {
        super.onResume()
        isPause = false
        // Stops the polling so it cannot pause playback after the return, then resumes the player.
        handler.removeCallbacksAndMessages(null)
        if (adaper.player != null) adaper.player.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Clears the list and releases the adapter and both invokers before the activity finishes. The
     * back button goes through here too.
     */
    override fun finish() {
        if (adaper.getData() != null) {
            adaper.getData().clear()
        }
        adaper.destory()
        if (dataInvoker != null) dataInvoker!!.destory()
        if (newsDetailDataInvoker != null) newsDetailDataInvoker!!.destory()
        super.finish()
    }

    override fun success(data: ArticleListData?) {
        // Cleared first, so the next preload is allowed whether or not this reply has items.
        loadingPage = false
        haveMore = (data != null && data.more)

        if (!haveMore) com.tencent.mm.opensdk.utils.Log.w("XXQA", "没有更多数据了")
        if (data != null) {
            val articles = data.articleList
            if (articles != null) {
                val size = adaper.itemCount
                // Removes entries already in the adapter (by contains) from the incoming list, so
                // the inserted range counts only new items. For example, with 15 shown and a page
                // of 15 that includes 2 repeats, 13 are appended at positions 15 to 27.
                val itr = articles.iterator()
                while (itr.hasNext()) {
                    val item = itr.next()
                    if (adaper.getData().contains(item)) {
                        itr.remove()
                    }
                }
                adaper.getData().addAll(articles)
                com.tencent.mm.opensdk.utils.Log.w("XXQA", "添加刷新数据")
                adaper.notifyItemRangeInserted(size, articles.size)
            }
        }
    }

    override fun fault(data: Any?) {
        // Undoes the increment made in preloadNextPageData, so the next preload asks for the same
        // page again.
        loadingPage = false
        pageIndex--
    }

    /**
     * Together with the transparent colour below, lets the video screen run under the status bar.
     */
    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    /**
     * Left empty; the count is handled in updateLikesSuccess instead.
     */
    override fun updateLikesNum(number: Int) {}
    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(this@XxqaDouHuiEr, "点赞失败")
    }

    /**
     * The new count is worked out from the number currently shown in likeCount, not from the
     * server. An unselected heart means the action was a like: for example, "7" becomes 8, the
     * heart is refreshed and isSupport becomes 1. A selected heart means an unlike: "7" becomes 6,
     * and "1" becomes 0 and is hidden. A reply whose state is false shows the failure toast and
     * returns before anything is stored. Text that does not parse is caught and only logged.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        val article = adaper.getItem(currentItemIndex)
        try {
            var likeNum: Long = likeCount!!.text.toString().toLong()
            if (likeImage != null && !likeImage!!.isSelected) {
                if (data != null && data.state) {
                    likeNum++
                    if (likeCount != null) likeCount!!.text = java.lang.String.valueOf(likeNum)
                    if (likeNum > 0) {
                        if (likeCount != null) likeCount!!.visibility = View.VISIBLE
                    }
                    ToastUtil.show(this, R.string.dianzan_true)
                    article.isSupport = 1
                    LikeRefreshUtils.getLikeStatus(
                        this,
                        article,
                        newsLikePresenter!!,
                        likeImage!!
                    )
                } else {
                    this.updateLikesFault(null)
                    return
                }
            } else {
                if (data != null && data.state) {
                    likeNum--
                    if (likeNum <= 0) {
                        likeCount!!.visibility = View.INVISIBLE
                    }
                    likeCount!!.text = likeNum.toString()
                    ToastUtil.show(this, R.string.dianzan_fase)
                    if (likeImage != null) {
                        likeImage!!.isSelected = false
                    }
                    article.isSupport = 0
                } else {
                    this.updateLikesFault(null)
                    return
                }
            }
            // Stored back on the item so the count is right if the row is rebound or revisited.
            article.supportCount = likeNum
            if (newsLikePresenter != null) {
                newsLikePresenter!!.setIsSupport(article.isSupport)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies an event only when its id matches the current item's author. Events from channels of
     * authors seen earlier are ignored here.
     */
    override fun onChanged(spiderAttention: SpiderAttention?) {
        if (adaper.getItem(currentItemIndex) != null && adaper.getItem(currentItemIndex).spider_user != null && adaper.getItem(
                currentItemIndex
            ).spider_user.userId == spiderAttention?.id
        ) {
            adaper.getItem(currentItemIndex).spider_user.isAttention =
                spiderAttention?.attention!!
            findViewById<ImageView>(R.id.attention).isSelected =
                (spiderAttention.attention == 1)
        }
    }

    companion object {
        /**
         * Strips content, custom columns and movie from each item before sending. These are the
         * caller's own objects, so they stay stripped after the call. The extras keys must stay in
         * step with the reads in onCreate.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            videoArray: ArrayList<ArticleItem>,
            currentItemIndex: Int,
            navigateId: String,
            pageIndex: Int
        ) {
            val intent = Intent(context, XxqaDouHuiEr::class.java)
            for (item in videoArray) {
                item.content = null
                item.customColumns = null
                item.customColumn = null
                item.movie = null
            }
            intent.putExtra(Intent.ACTION_ATTACH_DATA, videoArray as Serializable)
            intent.putExtra(Intent.EXTRA_ASSIST_UID, navigateId)
            intent.putExtra(Intent.EXTRA_INDEX, pageIndex)
            intent.putExtra(Intent.EXTRA_UID, currentItemIndex)
            context.startActivity(intent)
        }
    }
}
