/*
 * Plays one video at the top of the screen and lists related videos below it in a RecyclerView,
 * whose header shows the title, the play count with the date, and an optional author row with a
 * follow button. onCreate reads the article and the catalog from the Intent, sets up the collect,
 * share and like helpers, builds the list and its header, and then starts two requests. getData
 * fetches the full article, replaces articleItem and starts the top player. getVideoList loads
 * pages of related videos, driven by the refresh and load-more listeners. Tapping a list item's
 * play icon moves playback into the list through VideoListPlayerUtil and pauses the top player;
 * lastArticleItem records whose progress is saved to read history on each switch and in onStop.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoHorizontalAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.StyleSetActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil
import com.fenralia.app.newsmodule.model.VideoPlayHistory
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.CollectionUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.newsmodule.view.PosterShareGridPop
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashSet

import org.json.JSONArray
import org.json.JSONObject

/**
 * 闪视频横屏样式活动页面
 */
class ShanShiPinVideoVodHorizontalStyleActivity : StyleSetActivity(), AdapterView.OnItemClickListener,
    CollectionController.CollectStatusListener, ILikesNumUpdate, PlayClickListener {
    /**
     * Backing list for the related-video adapter. It is handed to the adapter in setRecycler, then
     * filled by getVideoList, which clears it only when page is 1 and appends on later pages.
     */
    var mArticleItems: java.util.ArrayList<ArticleItem> = java.util.ArrayList()
    /**
     * Created on first access. That access is onPlayIcoClick, onStop or finish, all of which come
     * after the content view exists, so the RecyclerView lookup finds the list. If no list video
     * was ever played, the call in finish creates the instance just to destroy it.
     */
    val videoPlayerListenerUtil: VideoListPlayerUtil by lazy {
        VideoListPlayerUtil(this@ShanShiPinVideoVodHorizontalStyleActivity, findViewById<RecyclerView>(R.id.recyclerView))
    }
    /**
     * _titleTv and _dateTv belong to the list header and are assigned in setRecycler. getData
     * writes to them again once the full article arrives.
     */
    private lateinit var _titleTv: TextView
    private lateinit var _dateTv: TextView
    /**
     * Optional catalog from the Intent. Its catid becomes parentId on history records and on items
     * opened from the list, and is null when the extra is absent.
     */
    var catalogItem: CatalogItem? = null
    /**
     * Holds the subscription of the article-detail request so that onDestroy can dispose it.
     */
    private var dataDisposable: Disposable? = null
    var newsLikePresenter: NewsLikePresenter? = null // 处理点赞
    private var collectionController: CollectionController? = null

    /**
     * headImg, nameTv and attention make up the header's author row, which is shown only when the
     * article has a spider_user. They are assigned in setRecycler and refreshed in getData.
     */
    lateinit var headImg: ImageView
    lateinit var nameTv: TextView
    lateinit var attention: ImageView
    /**
     * The list item that most recently received the list player. It stays null until the first
     * play-icon tap and decides whether history is saved for the top article or for a list item.
     */
    private var lastArticleItem: ArticleItem? = null
    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_horizontal_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // articleItem is dereferenced without a null check right below, so the launching Intent
        // must carry "data"; "catalog" may be absent and is only used through safe calls.
        articleItem = intent.getParcelableExtra<ArticleItem>("data")
        catalogItem = intent.getParcelableExtra<CatalogItem>("catalog")
        // The collection and share helpers must exist before decideTitileBarStyle below, because
        // that method dereferences shareGridDataUtil with !!.
        collectionController = CollectionController(this, catalogItem, articleItem, this)
        sharePopWindow = PosterShareGridPop(this)
        sharePopWindow!!.setShareGirdListener(this)
        shareGridDataUtil = SBShareUtils()
        newsLikePresenter = NewsLikePresenter(this, this)
        newsLikePresenter!!.setIsSupport(articleItem.isSupport)
        decideTitileBarStyle(false, articleItem.isSupport, articleItem.supportCount)
        if (articleItem != null && articleItem.tagsflag == 1
            && AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction != null
        ) {
            AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction.support
        }
        newsLikePresenter?.setIsSupport(articleItem.isSupport)
        // Seeds the like badge from the Intent's article. onResume later asks the server for the
        // like status again.
        NewsLikePresenter.initLikes(
            newsLikePresenter?.addLikeDataInvoke,
            likeBadgeView,
            likeBadgeView.getBadgeTextView(),
            articleItem,
            this
        )
        // setRecycler must run before getData: getData's callback writes _titleTv, _dateTv and
        // headImg, which are lateinit fields set while building the header view.
        setRecycler()
        getData(articleItem.id.toString())
        getVideoList()
    }

    /**
     * Page index for the related-video request. Refresh resets it to 1 and load-more adds 1 before
     * each call. For example, after two load-mores the next request asks for page 3 with perPage
     * 10.
     */
    var page = 1
    var perPage = 10

    /**
     * Requests one page of videos related to the current article id and appends the parsed items
     * to mArticleItems. Success and failure both stop the refresh and load-more spinners.
     */
    private fun getVideoList() {
        DataInvokeUtil.getShanShiPinVideos(
            articleItem.id.toString(),
            page,
            perPage,
            object : LoadNetworkBack<ArticleItemReciver> {
                override fun Suceess(result: ArticleItemReciver) {
                    findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()
                    findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
                    try {
                        // Page 1 means a fresh load or a pull-to-refresh, so the old items are
                        // dropped before appending. Later pages only append.
                        if (page == 1) mArticleItems.clear()
                        var orginData = result.orginData
                        var data = orginData.optJSONObject("data")
                        // The items sit under data.meta in the raw JSON. A missing meta array
                        // gives zero loop passes, while a missing data object throws. The catch
                        // below prints such parse failures and skips the notify.
                        var meta = data.optJSONArray("meta")
                        for (i in 0 until (meta?.length() ?: 0)) {
                            var item = meta?.optJSONObject(i)
                            item?.let {
                                // Null entries in meta are skipped by the let. Every other entry
                                // becomes one ArticleItem, in server order.
                                val articleItem: ArticleItem =
                                    ArticleItem.parse(it)
                                mArticleItems.add(articleItem)
                            }
                        }
                        mAdapter.loginState(null)
                        mAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun otherData(others: String) {

                }

                override fun Failure(jsonobj: Any) {
                    findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()
                    findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }

            },
            ArticleItemReciver()
        )
    }

    /**
     * Created as a property when the activity is constructed, so it already exists before onCreate
     * and setRecycler attach it.
     */
    val mAdapter = ShanShiPinVideoHorizontalAdapter(this, this)
    /**
     * Sets up the list, inflates the header, fills it from the Intent's article and registers the
     * paging listeners. onCreate must call it before getData, whose callback writes to the header
     * views it assigns.
     */
    private fun setRecycler() {
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
        mAdapter.setData(mArticleItems)
        // The header is inflated against the RecyclerView so it gets matching layout params, but
        // it is not attached. The adapter owns it through setHeaderView.
        val headView =
            LayoutInflater.from(this).inflate(
                R.layout.header_horizontal_video_activity,
                findViewById<RecyclerView>(R.id.recyclerView),
                false
            )
        headImg = headView.findViewById<ImageView>(R.id.header_view)
        nameTv = headView.findViewById<TextView>(R.id.text_name)
        var attentionTv = headView.findViewById<TextView>(R.id.btn_focus)
        attention = headView.findViewById<ImageView>(R.id.attention)
        var title = headView.findViewById<TextView>(R.id.text_title)
        _titleTv = title
        _dateTv = headView.findViewById<TextView>(R.id.text_date)
        // The author row appears only when the article has a spider_user. Otherwise all three
        // author views are GONE and the title fills the header.
        if (articleItem?.spider_user != null) {
            headImg.visibility = View.VISIBLE
            nameTv.visibility = View.VISIBLE
            attention.visibility = View.VISIBLE
            setAttention()
            GlideUtils.loadUrl(
                articleItem?.spider_user?.userImage,
                headImg,
                null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            )
            nameTv.text = articleItem.spider_user.userNickName
            // Opens the author page, passing the author's userId as "author_id".
            headImg.setOnClickListener {
                val intent =
                    Intent(this, MediaAuthorDetailActivity::class.java)
                intent.putExtra(
                    "author_id",
                    articleItem.spider_user.userId
                )
                startActivity(intent)
            }
        } else {
            headImg.visibility = View.GONE
            nameTv.visibility = View.GONE
            attention.visibility = View.GONE
        }
        // Shows the title from the Intent's article at once. _dateTv stays empty until getData
        // delivers play count and date.
        title.text = articleItem.title
        mAdapter.setHeaderView(headView)
        findViewById<XSmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 1
            getVideoList()
        }
        findViewById<XSmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            page++
            getVideoList()
        }
    }

    /**
     * Syncs the follow icon with spider_user.isAttention, where 1 means followed, and installs the
     * click handler. The handler reads articleItem when tapped, so after getData swaps in the
     * fetched article it acts on the new author data.
     */
    private fun setAttention() {
        attention.setSelected(articleItem?.spider_user?.isAttention == 1);
        attention.contentDescription = getString(if (attention.isSelected) R.string.followed else R.string.follow)
        attention.setOnClickListener {
            // A logged-in user toggles the follow state. A null userId makes the tap do nothing.
            // Without a login, the login screen is opened with request code 119.
            if (UserInfo.getUserInfo(this)
                    .isLogin()
            ) {
                if (articleItem?.spider_user?.isAttention == 1) {
                    val id = articleItem?.spider_user?.userId
                    id?.let { it1 ->
                        unAttention(
                            UserInfo.getUserInfo(this)
                                .cmsAccessToken, it1
                        )
                    }
                } else {
                    val id = articleItem?.spider_user?.userId
                    id?.let { it1 ->
                        attention(
                            UserInfo.getUserInfo(this)
                                .cmsAccessToken, it1
                        )
                    }
                }
            } else {
                LoginUtils.invokeLogin(this, Intent(), 119)
            }
        }
    }

    /**
     * Follows an author. Only the success callback changes anything: it marks the author followed,
     * updates the icon and accessibility text, and posts the new state on a LiveEventBus channel
     * keyed by the author id. Both error callbacks leave the UI unchanged.
     */
    private fun attention(access_token: String, attentionUserId: String) {
        LanmeLorDetailController()
            .attention(access_token, attentionUserId, object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {
                    // The hasAttention argument is not read. The new state follows from which
                    // request was sent, so a follow success always stores 1.
                    articleItem?.spider_user?.isAttention = 1
                    attention.isSelected = true
                    attention.contentDescription = getString(R.string.followed)
                    // Subscribers to "SPIDER_USER_ATTENTION" plus this userId get the new state,
                    // and it is non-null here because it was just assigned.
                    LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION$attentionUserId").post(
                        SpiderAttention(
                            attentionUserId,
                            articleItem?.spider_user?.isAttention!!
                        )
                    )
                }

                override fun updateAttentionError(description: String?) {
                }

                override fun updateAttentionError() {
                }
            })
    }

    /**
     * Mirror of attention(): on success it stores 0, deselects the icon, sets the "follow"
     * description and posts the same event with state 0.
     */
    private fun unAttention(access_token: String, attentionUserId: String) {
        LanmeLorDetailController()
            .unAttention(access_token, attentionUserId, object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {
                    articleItem?.spider_user?.isAttention = 0
                    attention.isSelected = false
                    attention.contentDescription = getString(R.string.follow)
                    LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION$attentionUserId").post(
                        SpiderAttention(
                            attentionUserId,
                            articleItem?.spider_user?.isAttention!!
                        )
                    )
                }

                override fun updateAttentionError(description: String?) {
                }

                override fun updateAttentionError() {
                }
            })
    }


    /**
     * Fetches the full article on an IO thread and handles the JSON on the main thread. The
     * emitter sends exactly one value and never completes, so the stored disposable stays live
     * until onDestroy. onError is empty, so a failed request leaves the header and the player as
     * they were.
     */
    private fun getData(aid: String) {
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            emitter.onNext(
                DataInvokeUtil.sysGetArticleByIdWithUid(
                    aid, "", UserInfo.getUserInfo(
                        this
                    ).userid, 1, 1
                )
            )
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    dataDisposable = d
                }

                override fun onNext(data: String) {
                    val reciver = ArticleItemReciver()
                    try {
                        val orginData = JSONObject(data)
                        reciver.readFromJson(orginData)
                        // The player is configured from the fetched item before articleItem is
                        // replaced. If setVideoPlayer throws, for example on a missing video
                        // field, the catch skips the rest, and articleItem and the header keep the
                        // Intent's data.
                        setVideoPlayer(reciver.articleItem)
                        // From here on, share, like, comment and history all use the server's copy
                        // of the article rather than the one from the Intent.
                        articleItem = reciver.articleItem
                        _titleTv.setText(reciver.articleItem.title)
                        // The line is the formatted hit count, the "次播放·" separator and the
                        // formatted publish date. For example, a hit count of "320" gives
                        // "320次播放·" followed by the date.
                        _dateTv.text = reciver.articleItem.hitCount_format + "次播放·" +
                                reciver.articleItem.publishdate_format
                        // The author row is re-evaluated with the fetched article. An author
                        // missing from the Intent's copy can appear here, and one present there
                        // can be hidden.
                        if (articleItem?.spider_user != null) {
                            headImg.visibility = View.VISIBLE
                            nameTv.visibility = View.VISIBLE
                            attention.visibility = View.VISIBLE
                            setAttention()
                            GlideUtils.loadUrl(
                                articleItem?.spider_user?.userImage,
                                headImg,
                                null,
                                AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                            )
                            nameTv.text = articleItem.spider_user.userNickName
                            headImg.setOnClickListener {
                                val intent =
                                    Intent(
                                        this@ShanShiPinVideoVodHorizontalStyleActivity,
                                        MediaAuthorDetailActivity::class.java
                                    )
                                intent.putExtra(
                                    "author_id",
                                    articleItem.spider_user.userId
                                )
                                startActivity(intent)
                            }
                        } else {
                            headImg.visibility = View.GONE
                            nameTv.visibility = View.GONE
                            attention.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }


    /**
     * Saves a read record for articleItem whose extendField holds a VideoPlayHistory. The passed
     * item is modified in place: its extendField and parentId are overwritten before it is stored.
     */
    private fun addViewHistory(currentPosition: Long, articleItem: ArticleItem) {
        val videoHistoryNews: CollectionUtils.ReadNewsItem? =
            CollectionUtils.getReadItem(this, articleItem)
        var videoPlayHistory: VideoPlayHistory
        // An existing record's history is reused, so an earlier saved position survives. Without a
        // record, a fresh VideoPlayHistory starts.
        videoPlayHistory = if (videoHistoryNews != null) {
            VideoPlayHistory.parse(
                "" + ArticleItem.parse(
                    videoHistoryNews.newsContent
                ).extendField
            )
        } else VideoPlayHistory()
        videoPlayHistory.date = (DateParse.getNowDate(null))
        // A position of 0 or less does not overwrite the stored time. For example, a saved time of
        // 45000 stays 45000 when the player reports 0, and becomes 90000 when it reports 90000.
        // The date is refreshed in either case.
        if (currentPosition > 0) videoPlayHistory.time = currentPosition
        articleItem.extendField = (videoPlayHistory.toString())
        // Without the "catalog" extra the record has no parent catalog.
        articleItem.parentId = (catalogItem?.catid)
        CollectionUtils.addReadRecord(
            this,
            articleItem
        )
    }

    /**
     * 设置视频播放器参数
     */
    private fun setVideoPlayer(articleItem: ArticleItem) {
        findViewById<VideoPlayer>(R.id.videoPlayer).setOnPlayerListener(object : VideoPlayerListenerImpl() {
            // In full screen the bottom back bar is hidden, and it is shown again when full screen
            // ends.
            override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
                super.ontoggleFullScreen(currentMediaIndex, isFullScreen)
                findViewById<ConstraintLayout>(R.id.bottomBackLayoutContainer).visibility =
                    if (isFullScreen) View.GONE else View.VISIBLE
            }
        })
        val video = articleItem.video
        var videoObj: JSONObject? = null
        // The video field may be a JSON array, in which case only its first element is used, or a
        // single JSON object.
        videoObj = if (video.startsWith("[")) {
            JSONArray(articleItem.video).optJSONObject(0)
        } else {
            JSONObject(articleItem.video)
        }
        // The object's cdnConfigEncrypt value is copied onto every quality line built below, and
        // the CDN iv and key come from the global server config.
        val cdnConfigEncrypt = videoObj.optString("cdnConfigEncrypt")
        val videos = VideoAddressGet.getAddress(videoObj)
        val obj = VideoPlayObj()
        obj.title = (articleItem.title)
        obj.setVID(articleItem.vid)
        obj.cdn_iv = (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
        obj.cdn_key = (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
        // Each entry of the address array becomes one quality line, with url as the address and
        // title as the quality. Entries with an empty url are dropped. For example,
        // [{url:"a",title:"HD"},{url:"",title:"SD"}] yields a single "HD" line, and a null array
        // yields none.
        for (i in 0 until (videos?.length() ?: 0)) {
            val item: JSONObject = videos.optJSONObject(i)
            val midItem = VideoPlayObj.VideoLineItem()
            midItem.address = (item.optString("url"))
            midItem.quality = (item.optString("title"))
            midItem.cdnEncypt = (cdnConfigEncrypt)
            if (!TextUtils.isEmpty(midItem.address)) obj.mediaItem.add(midItem)
        }
        findViewById<VideoPlayer>(R.id.videoPlayer).mediaObjs.clear()
        findViewById<VideoPlayer>(R.id.videoPlayer).addMediaObjs(obj as MediaVideoObj)
        // Playback starts at the first media object only if at least one usable line exists.
        // Otherwise the player is loaded but stays idle.
        if (obj.mediaItem.size > 0) {
            findViewById<VideoPlayer>(R.id.videoPlayer).playobj(0)
        }
    }

    /**
     * Pauses the top player when the screen leaves the foreground. The null check covers a layout
     * that has no player view.
     */
    override fun onPause() {
        super.onPause()
        if (findViewById<VideoPlayer?>(R.id.videoPlayer) != null) {
            findViewById<VideoPlayer>(R.id.videoPlayer).pagePause = true
            findViewById<VideoPlayer>(R.id.videoPlayer).pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // An article request still out is dropped with the screen.
        dataDisposable?.dispose()
        if (findViewById<VideoPlayer?>(R.id.videoPlayer) != null) {
            findViewById<VideoPlayer>(R.id.videoPlayer).stop()
        }
    }

    /**
     * The comment dialog is bound to the current articleItem, which is the fetched copy once
     * getData has succeeded.
     */
    override fun onLetMeSayClick() {
        commentDialogFram.articleItem = articleItem
        commentDialogFram.show(mRootView)
    }

    override fun onCommentClick() {
        intoComment()
    }

    override fun onLikeClick() {

    }

    protected var sharePopWindow: PosterShareGridPop? = null
    protected var shareGridDataUtil: SBShareUtils? = null

    /**
     * Rebuilds the share grid each time it is opened, in normal mode without the Comment entry. A
     * second tap while the popup is showing does nothing.
     */
    override fun onShareClick() {
        val sharePopWindow = sharePopWindow
        if (sharePopWindow != null) {
            if (sharePopWindow.isShowing) {
                return
            }
            sharePopWindow.isPosterShareMode = false
            shareGridDataUtil?.initBaseShareGridData(this)
            shareGridDataUtil?.removeGridItem(ShareGridDataUtil.Comment)
            if (articleItem != null) {
                // The collection entry's label reflects the controller's current state, so it
                // reads as cancel-collection when the article is already collected.
                if (collectionController!!.isCollected()) {
                    shareGridDataUtil?.setGridItemLable(
                        ShareGridDataUtil.Collection,
                        ShareGridDataUtil.CancelCollection
                    )
                } else {
                    shareGridDataUtil?.setGridItemLable(
                        ShareGridDataUtil.Collection,
                        ShareGridDataUtil.Collection
                    )
                }
            }
            shareGridDataUtil?.setGridItemBadgeViewColor(
                ShareGridDataUtil.Likes,
                AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                    .mainColor
            )
            val share_poster = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                .share_poster
            // When poster sharing is enabled by is_poster == 1, any old poster entry is replaced
            // by a fresh one. clickDismiss is then turned off so that the popup stays open for the
            // switch into poster mode in onItemClick.
            if (share_poster != null && share_poster.is_poster == 1) {
                shareGridDataUtil?.removeGridItem(SBShareUtils.SharePoster)
                shareGridDataUtil?.addPosterShareItem()
                sharePopWindow.clickDismiss = false
            }
            // The like entry in the grid takes its selected state and count from articleItem.
            shareGridDataUtil?.initLike(
                ShareGridDataUtil.Likes,
                articleItem.isSupport,
                articleItem.supportCount
            )
            sharePopWindow.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)
            sharePopWindow.show(mRootView)
        }
    }

    /**
     * The button stays disabled until one of the collection callbacks below re-enables it, which
     * blocks repeated taps while a request is pending.
     */
    override fun onCollectClick() {
        bottomCollectionBtn.setEnabled(false)
        collectionController!!.collection()
    }

    /**
     * Share grid taps have three outcomes. Tapping the poster entry switches the open popup into
     * poster mode. In poster mode, a tap either saves the poster image or shares it to the chosen
     * channel. In normal mode, the popup closes and ShareGridClickHandle acts on the tapped entry.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (SBShareUtils.SharePoster == shareGridDataUtil!!.BaseShareGridData
                .get(position).label
        ) {
            // Poster mode keeps only the share targets: comment, copy link, both collection labels
            // and likes are removed, and a save-image entry is added before the popup's data and
            // poster are refreshed.
            shareGridDataUtil!!.removeGridItem(SBShareUtils.SharePoster)
            shareGridDataUtil!!.removeGridItem(ShareGridDataUtil.Comment)
            shareGridDataUtil!!.removeGridItem(SBShareUtils.CopyLink)
            shareGridDataUtil!!.removeGridItem(SBShareUtils.Collection)
            shareGridDataUtil!!.removeGridItem(SBShareUtils.CancelCollection)
            shareGridDataUtil!!.removeGridItem(SBShareUtils.Likes)
            shareGridDataUtil!!.addSavePosterImage()
            sharePopWindow!!.setShareGridAdaptorData(shareGridDataUtil!!.BaseShareGridData)
            val share_poster = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                .share_poster
            sharePopWindow!!.updateData(share_poster, articleItem)
            sharePopWindow!!.isPosterShareMode = true
            return
        }
        if (sharePopWindow!!.isPosterShareMode) {
            if (SBShareUtils.Save2Phone == shareGridDataUtil!!.BaseShareGridData
                    .get(position).label
            ) {
                sharePopWindow!!.saveImage()
                return
            }
            // In poster mode each remaining label must have an entry in shareMediaMap, because the
            // lookup result is dereferenced with !!.
            sharePopWindow!!.shareImage(
                ShareGridClickUtil.shareMediaMap.get(
                    shareGridDataUtil!!.BaseShareGridData
                        .get(position).label
                )!!
            )
        } else {
            sharePopWindow!!.dismiss()
            ShareGridClickUtil.ShareGridClickHandle(
                collectionController,
                shareGridDataUtil,
                position,
                articleItem,
                catalogItem,
                this,
                null,
                this
            )
        }
    }

    /**
     * A failed collection request re-enables the button and leaves the icon as it was.
     */
    override fun onCollectionErr(msg: String?) {
        bottomCollectionBtn.setEnabled(true)
    }

    override fun onCollectionOk(isCollection: Boolean, msg: String?) {
        bottomCollectionBtn.setEnabled(true)
        showCollectionBtnStatus(isCollection)
    }

    override fun onCollectionStatus(isCollection: Boolean) {
        bottomCollectionBtn.setEnabled(true)
        showCollectionBtnStatus(isCollection)
    }

    /**
     * Swaps the bottom collect icon between its collected and uncollected drawables.
     */
    protected fun showCollectionBtnStatus(collected: Boolean) {
        if (collected) {
            bottomCollectionBtn.setImageResource(R.drawable.common_collected_2)
        } else {
            bottomCollectionBtn.setImageResource(R.drawable.common_un_collect_2)
        }
    }

    /**
     * Shows or hides the comment entry depending on isShowComment. The comment count is shown as a
     * badge only when it is above 0, and the like entry of the share grid is then seeded.
     * shareGridDataUtil must already be set when this runs.
     */
    protected fun decideTitileBarStyle(
        isInit: Boolean,
        isSupport: Int,
        supportCount: Long
    ) {
        if (isShowComment(articleItem)) {
            showCommentRelativeView(true)
            // The badge text is always set, but it is made visible only for a positive count. For
            // example, a count of 0 is written but stays hidden.
            commentBadgeView.setBadgeText("" + articleItem.commentCount)
            if (articleItem.commentCount > 0) commentBadgeView.showBadgeText(true)
        } else {
            showCommentRelativeView(false)
        }
        shareGridDataUtil!!.initLike(ShareGridDataUtil.Likes, isSupport, supportCount)
    }

    /**
     * Opens the comment screen for the current article. setContent(null) clears the body on
     * articleItem itself before it is put into the Intent, so this screen's copy loses it as well.
     */
    protected fun intoComment() {
        val intent = Intent()
        articleItem.setContent(null)
        intent.putExtra("data", articleItem)
        intent.setClass(this, XCommentActivity::class.java)
        startActivity(intent)
    }

    /**
     * The message depends on the badge state: a selected badge means a cancel request failed, an
     * unselected one means a like request failed.
     */
    override fun updateLikesFault(data: Any?) {
        if (likeBadgeView.isSelected) ToastUtil.show(this, R.string.cancel_dianzan_fase) else ToastUtil.show(this, R.string.dianzan_fail)
    }

    /**
     * Derives the new like count from the number currently on the badge rather than from the
     * server. A badge text that is not an integer throws, and the catch leaves everything
     * unchanged.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        try {
            val currentSupportCount = likeBadgeView.getBadgeTextView().getText().toString().toInt()
            var nowLikeCount = -1
            // Liking: a successful state adds 1 to the count. When the server config has
            // cancelSupport set to 0, the badge stays unselected and isSupport stays 0 after a
            // like. For example, "12" becomes 13.
            if (!likeBadgeView.isSelected) {
                if (data!!.state) {
                    nowLikeCount = currentSupportCount + 1
                } else {
                    updateLikesFault(null)
                    return
                }
                likeBadgeView.setBadgeText(nowLikeCount.toString())
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0) {
                    likeBadgeView.setSelected(false)
                    articleItem.setIsSupport(0)
                } else {
                    likeBadgeView.setSelected(true)
                    articleItem.setIsSupport(1)
                }
            } else {
                // Cancelling: a successful state subtracts 1 and always deselects. For example,
                // "1" becomes 0, and the badge text is then hidden because the check below needs a
                // value above 0.
                if (data!!.state) {
                    nowLikeCount = currentSupportCount - 1
                } else {
                    updateLikesFault(null)
                    return
                }
                likeBadgeView.setBadgeText(nowLikeCount.toString())
                likeBadgeView.setSelected(false)
                articleItem.setIsSupport(0)
            }
            if (nowLikeCount > 0) {
                likeBadgeView.showBadgeText(true)
            } else {
                likeBadgeView.showBadgeText(false)
            }
            // The new count and isSupport are written back to articleItem and to the presenter, so
            // the share grid and later requests see the same state.
            articleItem.setSupportCount(nowLikeCount.toLong())
            newsLikePresenter!!.setIsSupport(articleItem.isSupport)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateLikesNum(value: Int) {}

    /**
     * Collection and like state are re-fetched every time the screen returns to the foreground,
     * picking up changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        collectionController!!.checkCollection()
        LikeRefreshUtils.getLikeStatus(
            this,
            articleItem.getId(),
            newsLikePresenter!!,
            1,
            null,
            likeBadgeView
        )
    }

    override fun getStatusBarColor(): Int {
        return Color.BLACK
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    /**
     * Releases the list player helper and the like request when the activity finishes.
     */
    override fun finish() {
        super.finish()
        videoPlayerListenerUtil.onDestroy()
        if (newsLikePresenter != null) newsLikePresenter!!.addLikeDataInvoke.destory()
    }

    /**
     * Moves playback to the tapped list item's container. The third argument is true when the item
     * has a goodsID, and a click on the player opens the item through OpenItemNewsHandle with the
     * catalog's id as parentId.
     */
    override fun onPlayIcoClick(rootView: View, container: ViewGroup, item: ArticleItem) {
        videoPlayerListenerUtil.setPlayerContainer(rootView,
            container,
            !TextUtils.isEmpty(item.goodsID)
        ) { v ->
            item.parentId =
                catalogItem?.catid
            NewsItemClickUtils.OpenItemNewsHandle(
                this,
                item.type,
                item,
                catalogItem
            )
        }
        videoPlayerListenerUtil.setVideoDetail(catalogItem?.catid.toString() + "", item)
        if (findViewById<VideoPlayer?>(R.id.videoPlayer) != null) {
            findViewById<VideoPlayer>(R.id.videoPlayer).pagePause = true
            findViewById<VideoPlayer>(R.id.videoPlayer).pause()
            // Before the new list item becomes current, history is saved for whatever was playing.
            // On the first tap that is the top article at the top player's position; after that it
            // is lastArticleItem at the list player's position. This bookkeeping, including the
            // update of lastArticleItem, runs only when the top player view exists.
            if (lastArticleItem == null) {
                addViewHistory(findViewById<VideoPlayer>(R.id.videoPlayer).getcurrentPlayPosition(), articleItem)
            } else {
                addViewHistory(
                    videoPlayerListenerUtil.player.getcurrentPlayPosition(),
                    lastArticleItem!!
                )
            }
            lastArticleItem = item
        }
    }

    /**
     * Makes the comment, like, collect and share blocks size to their content by setting
     * wrap_content, weight 0 and a minimum width of 0, so they no longer share the row by weight.
     * The laymeSayShow argument is not read.
     */
    override fun layoutBottomView(laymeSayShow: Boolean) {
        var linear_comment_layout = findViewById<LinearLayout>(R.id.linear_comment_layout)
        linear_comment_layout.minimumWidth = 0
        var params = linear_comment_layout.layoutParams as LinearLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.weight = 0.0f
        linear_comment_layout.layoutParams = params
        var linear_like_layout = findViewById<LinearLayout>(R.id.linear_like_layout)
        linear_like_layout.minimumWidth = 0
        var params2 = linear_like_layout.layoutParams as LinearLayout.LayoutParams
        params2.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params2.weight = 0.0f
        linear_like_layout.layoutParams = params2
        var linear_collect_layout = findViewById<LinearLayout>(R.id.linear_collect_layout)
        linear_collect_layout.minimumWidth = 0
        var params3 = linear_collect_layout.layoutParams as LinearLayout.LayoutParams
        params3.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params3.weight = 0.0f
        linear_collect_layout.layoutParams = params3
        var linear_share_layout = findViewById<LinearLayout>(R.id.linear_share_layout)
        linear_share_layout.minimumWidth = 0
        var params4 = linear_share_layout.layoutParams as LinearLayout.LayoutParams
        params4.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params4.weight = 0.0f
        linear_share_layout.layoutParams = params4
    }

    /**
     * Rebuilds the bottom bar in a fixed order: like, comment box, comment button, collect, share.
     * LinkedHashSet keeps that insertion order. Names missing from the map are skipped, and views
     * not named here are left out after removeAllViews.
     */
    override fun orderView() {
        val orderMap: MutableMap<String, View> = prepareOriginalViewMap()
        bottomBarLayout.removeAllViews()
        val viewNameSet: LinkedHashSet<String> = LinkedHashSet()
        viewNameSet.add("good_button")
        viewNameSet.add("comment_box")
        viewNameSet.add("comment_button")
        viewNameSet.add("collection_button")
        viewNameSet.add("share_button")
        for (name in viewNameSet) {
            var view = orderMap.remove(name)
            if (view != null) bottomBarLayout.addView(view)
        }
    }

    /**
     * The bottom back button is hidden whatever the show flag says.
     */
    override fun showBottomBack(show: Boolean) {
        showView(false, bottomBack)
    }

    /**
     * The share block in the bottom bar is always hidden. Sharing goes through the player's
     * control-bar share icon instead, which is always shown and opens the same popup via
     * onShareClick.
     */
    override fun showShareWithConfig(show: Boolean) {
        showView(false,
            bottomBarLayout.findViewById<View>(R.id.linear_share_layout)
        )
        findViewById<VideoPlayer>(R.id.videoPlayer).controlBarViewControl.shareIco.visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.videoPlayer).controlBarViewControl.shareIco.setOnClickListener { v -> onShareClick() }
    }

    /**
     * The collect and comment buttons are always shown, ignoring the show flag.
     */
    override fun showCollectWithConfig(show: Boolean) {
        showView(true,
            bottomBarLayout.findViewById<View>(R.id.linear_collect_layout)
        )
    }

    override fun showCommentButtonWithConfig(show: Boolean) {
        showView(true,
            bottomBarLayout.findViewById<View>(R.id.linear_comment_layout)
        )
    }

    /**
     * The "let me say" box is always shown and restyled: no side margins, left-aligned text, its
     * own background, grey text and a pixel size taken from dimen12. Then the other bottom blocks
     * are shrunk to their content through layoutBottomView.
     */
    override fun showLetMeSayWithConfig(show: Boolean) {
        showView(true, tvLetmeSay)
        val params =
            tvLetmeSay.layoutParams as LinearLayout.LayoutParams
        params.marginStart = 0
        params.marginEnd = 0
        tvLetmeSay.layoutParams = params
        tvLetmeSay.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        tvLetmeSay.background = ContextCompat.getDrawable(this, R.drawable.ssp_say_shape)
        tvLetmeSay.setTextColor(Color.parseColor("#FF999999"))
        tvLetmeSay.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.dimen12)
        )
        layoutBottomView(show)
    }

    /**
     * Always shows the like block and switches the badge to the video icon variant.
     */
    override fun showLikeButtonWithConfig(show: Boolean) {
        showView(true,
            bottomBarLayout.findViewById<View>(R.id.linear_like_layout)
        )
        likeBadgeView.needNewVideoIco = true
        likeBadgeView.needNewIcon = false
    }

    /**
     * Saves history when the screen stops, using the same rule as onPlayIcoClick. With no list
     * item played yet, the top article is saved at the top player's position. Otherwise the last
     * list item is saved at the list player's position, but only when that player is not null.
     */
    override fun onStop() {
        super.onStop()
        if (lastArticleItem == null) addViewHistory(
            findViewById<VideoPlayer>(R.id.videoPlayer).getcurrentPlayPosition(),
            articleItem
        ) else if (videoPlayerListenerUtil.player != null) {
            addViewHistory(
                videoPlayerListenerUtil.player.getcurrentPlayPosition(),
                lastArticleItem!!
            )
        }
    }
}
