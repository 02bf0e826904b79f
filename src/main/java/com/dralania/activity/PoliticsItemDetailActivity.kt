/*
 * Shows the detail of one interaction item as a scrolling list, with controls to comment on it,
 * like it and share it. startActivity packs the item id, navigation object, author id, user-center
 * flag and share URL into an Intent, and onCreate reads them back either from a deep-link URI or
 * from those extras. onResume calls refresh, which asks PoliticsListController for the detail with
 * this activity as the listener, and getPoliticDetailResult rebuilds the adapter list from the
 * answer. The inherited articleItem is the shared state: it is filled with the id, URL, title,
 * counts and share logo, and is then read by the comment dialog, the comment list, the like badge
 * and the share grid. A rating dialog is built only for the item's own publisher in status "4" and
 * is shown once, when the list comes to rest at its bottom.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.model.SupportReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.CustomColumns
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.StatusListener
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.Addintegral
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.share.view.SharePopGridWindow
import com.fenralia.app.user.model.UserInfo
import com.dralania.adapter.PoliticsDetailAdapter
import com.dralania.controller.PoliticsDetailListener
import com.dralania.controller.PoliticsListController
import com.dralania.model.IPoliticsDetail
import com.dralania.model.PoliticsAppRaise
import com.dralania.model.PoliticsProgressHeader
import com.dralania.model.PoliticsReplyHeader
import com.dralania.model.detail.PoliticsDetailResult
import com.dralania.view.RaiseBottomDialog
import com.dralania.view.isSlideToBottom
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Receives detail callbacks as PoliticsDetailListener, share-grid taps as OnItemClickListener and
 * like results as ILikesNumUpdate.
 */
class PoliticsItemDetailActivity : HandleDataCollectActivity(), PoliticsDetailListener,
    AdapterView.OnItemClickListener, ILikesNumUpdate {

    //最底层RecyclerView控件
    lateinit var recyclerView: RecyclerView

    //评论区域背景
    lateinit var sayLayout: View

    //政民互动 适配器
    lateinit var adapter: PoliticsDetailAdapter

    //网络请求工具类
    lateinit var controller: PoliticsListController
    /**
     * Both refresh and load-more are turned off in onCreate, so reloading happens only through
     * refresh() from onResume or after a rating.
     */
    lateinit var refreshLayout: SmartRefreshLayout

    //评论对象布局
    lateinit var mCommentBadgeView: BadgeView

    //来自个人中心页面
    var fromUCenter = false

    //赞对象布局
    lateinit var likeBadgeView: LikeBadgeView

    //赞组件
    lateinit var newsLikePresenter: NewsLikePresenter

    //分享popwindow布局
    protected lateinit var sharePopWindow: SharePopGridWindow

    //分享数据类
    protected lateinit var shareGridDataUtil: ShareGridDataUtil

    //评论类型
    val commentType = 6

    /**
     * 评分底部dialog
     */
    private var raise: RaiseBottomDialog? = null

    override fun getLayoutResID(): Int {
        return R.layout.politics_itemdetail
    }

    companion object {

        //来自个人中心页面
        const val FROM_UCENTER = "FROM_UCENTER"

        //互动详情id
        const val ID = "id"

        //分享url参数
        const val SHARE_URL = "share_url"

        //点赞次数
        const val SUPPORT_COUNT = "SUPPORT_COUNT"

        //互动类型 节目，活动或者服务
        const val TYPE = "TYPE"

        //导航
        const val NavigateArg = "NavigateArg"

        //作者id
        const val AUTHORID = "authorId"

        /**
         * Short form for ordinary entries: not from the user center and with an empty author id.
         */
        @JvmStatic
        fun startActivity(
            id: Long,
            context: Context,
            shareUrl: String?,
            navigate: ICatalogNav
        ) {
            startActivity(id, context, false, shareUrl, "", navigate)
        }

        /**
         * Same as the full form, with an empty author id.
         */
        @JvmStatic
        fun startActivity(
            id: Long,
            context: Context,
            fromUCenter: Boolean,
            shareUrl: String?,
            navigate: ICatalogNav
        ) {
            startActivity(id, context, fromUCenter, shareUrl, "", navigate)
        }

        /**
         * The navigation object is cast to Parcelable so it can travel as an extra; an ICatalogNav
         * that is not Parcelable makes this cast throw ClassCastException before anything is
         * launched.
         */
        @JvmStatic
        fun startActivity(
            id: Long,
            context: Context,
            fromUCenter: Boolean = false,
            shareUrl: String?,
            authorId: String? = "",
            navigate: ICatalogNav
        ) {
            val intent = Intent(context, PoliticsItemDetailActivity::class.java)
            intent.putExtra(ID, id)
            intent.putExtra(NavigateArg, navigate as Parcelable)
            intent.putExtra(AUTHORID, authorId)
            intent.putExtra(FROM_UCENTER, fromUCenter)
            intent.putExtra(SHARE_URL, shareUrl)
            NewsItemClickUtils.startActivity(context, intent)
        }
    }

    /**
     * Stays -1 when the extras path finds no id; the deep-link path uses 0 instead when its query
     * parameter is missing.
     */
    var id = -1L
    /**
     * Forwarded unchanged to getDetail in refresh().
     */
    var authorId: String? = ""
    /**
     * The order matters: the id, URL and author id are resolved from the intent before
     * articleItem.id is set, and the comment dialog, the comment list and the like lookup all read
     * articleItem later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // startActivity always writes the navigation extra; a deep link without it gets an empty
        // catalog.
        var navigate = intent.getParcelableExtra<Parcelable>(NavigateArg) as? ICatalogNav ?: CatalogItem()
        // A null identification is replaced by "" so the format argument never prints as null.
        title = resources.getString(R.string.politic_detail, navigate.getPolitics_identification() ?: "")
        sayLayout = findViewById(R.id.sayLayout)!!
        refreshLayout = findViewById(R.id.refreshLayout)!!
        recyclerView = findViewById(R.id.recyclerView)
        // The rating dialog is held in raise until the reader scrolls to the end; once the scroll
        // settles at the bottom it is shown and the reference is dropped, so it appears at most
        // once per dialog built.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.isSlideToBottom()) {
                    raise?.show()
                    raise = null
                }

            }
        })

        controller = PoliticsListController()

        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        adapter = PoliticsDetailAdapter(this, navigate)

        // The adapter is attached a few lines below, after the id has been resolved.
        recyclerView.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, true)

        //兼容外部页面跳转
        intent.data?.let {
            // Deep-link path: a missing id becomes 0, and fromUCenter keeps its default false
            // because the URI carries no such flag.
            id = it.getQueryParameter(ID)?.toLong() ?: 0L
            articleItem.url = it.getQueryParameter(SHARE_URL)
            authorId = it.getQueryParameter(AUTHORID)
        } ?: run {
            // Extras path, used when the intent has no data URI, such as after startActivity
            // above.
            fromUCenter = intent.getBooleanExtra(FROM_UCENTER, false)
            authorId = intent.getStringExtra(AUTHORID)
            id = intent.getLongExtra(ID, -1L)
            articleItem.url = intent.getStringExtra(SHARE_URL)
        }

        recyclerView.adapter = adapter

        //评论弹框
        commentDialogFram.type = commentType
        // The outcome of a comment submission is only logged; the detail, and with it the comment
        // count, is reloaded by refresh() in onResume.
        commentDialogFram.commentListener = object : CommentPopupWindow.SubmitCommentListener {
            override fun success() {
                Log.d(TAG, "commentListener   success")
            }

            override fun failed() {
                Log.d(TAG, "commentListener   failed")
            }

        }
        // Must run after the intent branch above; before it, id would still be -1.
        articleItem.id = id
        //弹出评论框
        findViewById<View>(R.id.letmeSay).setOnClickListener {
            // articleItem is handed over at tap time, so the dialog sees the title and URL filled
            // in by the latest detail result.
            commentDialogFram.articleItem = articleItem
            commentDialogFram.show(mRootView)
        }
        // Only the letmeSay area opens the comment input; the separate button is hidden.
        findViewById<View>(R.id.letmeSaybtn).visibility = View.GONE

        mCommentBadgeView = findViewById(R.id.badgeView_comments)
        mCommentBadgeView.visibility = View.VISIBLE

        //跳转评论列表
        mCommentBadgeView.setOnClickListener {
            // This local intent hides the activity's own intent; it passes the whole articleItem
            // as "data" and commentType as "type" to the comment list.
            var intent = Intent()
            intent.putExtra("data", articleItem)
            intent.putExtra("type", commentType)
            intent.setClass(this, XCommentActivity::class.java)
            startActivity(intent)
        }

        likeBadgeView = findViewById(R.id.likeBadgeView)!!
        // This activity is passed as the context and as the ILikesNumUpdate that
        // updateLikesSuccess and updateLikesFault implement.
        newsLikePresenter = NewsLikePresenter(this, this)

        mTitlebar_MoreContainer.visibility = View.VISIBLE
        sharePopWindow = SharePopGridWindow(this)
        // Taps in the share grid arrive in onItemClick with the tapped position.
        sharePopWindow.setShareGirdListener(this)

        //初始化分享数据
        shareGridDataUtil = SBShareUtils()
        // The base share grid is built first, then the collection and comment entries are removed,
        // so grid positions refer to the shortened list.
        shareGridDataUtil.initBaseShareGridData(this)
        //去除收藏按钮
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection)
        //去除评论按钮
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment)


        //判断是否显示点赞数
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction != null && AppFactoryGlobalConfig.getAppServerConfigInfo(
                this
            ).otherFunction.support > 0
        ) {

            // The like badge is shown only when the server config has otherFunction and its
            // support value is above 0; getPoliticDetailResult checks the same condition again.
            likeBadgeView.visibility = View.VISIBLE
            likeBadgeView.needNewIcon = false
        } else {
            likeBadgeView.visibility = View.GONE
        }

        onPageStart()

        // Runs once per creation, before any detail has loaded, so it reads whatever
        // isStudyContent articleItem.movie holds at this point: "1" passes "1", anything else
        // passes "0".
        Addintegral.addintegral(this, 2, if ("1" == articleItem.movie.isStudyContent) "1" else "0")

    }


    override fun onResume() {
        super.onResume()
        // Runs on first display and on every return to the page, so a new comment or a login is
        // reflected after coming back.
        refresh()
    }

    fun refresh() {
        val userInfo = UserInfo.getUserInfo(this)

        // Guests send an empty user id; a logged-in user sends their userid so the detail can be
        // fetched for that user.
        controller.getDetail(id, this, if (userInfo.isLogin) userInfo.userid else "", authorId)
    }


    /**
     * 是否赞
     */
    fun getLike() {
        // Called only from getPoliticDetailResult, for a logged-in user when likes are enabled; it
        // looks up the like state for articleItem.id under commentType.
        LikeRefreshUtils.getLikeStatus(
            this,
            articleItem.id,
            newsLikePresenter,
            commentType,
            object :
                StatusListener {
                // A null result leaves isSupport as it was, but the badge count and click handling
                // are set up either way.
                override fun resultStatus(likeData: SupportReciver?) {
                    likeData?.let {
                        articleItem.isSupport = it.isSupport
                        newsLikePresenter.setIsSupport(it.isSupport)
                    }
                    likeBadgeView.setArticleItem(articleItem)
                    likeBadgeView.setLikeNum(articleItem)
                    NewsLikePresenter.initLikes(
                        newsLikePresenter.addLikeDataInvoke,
                        likeBadgeView,
                        likeBadgeView.badgeTextView,
                        articleItem,
                        this@PoliticsItemDetailActivity,
                        false,
                        commentType
                    )
                }
            }, likeBadgeView
        )
    }

    /**
     * Only a toast; the list keeps whatever it showed before.
     */
    override fun getPoliticDetailError(msg: String) {
        ToastUtil.show(this, msg)
    }

    /**
     * Rebuilds the list in a fixed order: the item itself, then a progress header and its entries,
     * then a reply header and its entries, then a rating row. Example: two progress entries, no
     * replies, status "4" and score 3 give [item, ProgressHeader, p1, p2, AppRaise(3)].
     */
    override fun getPoliticDetailResult(result: PoliticsDetailResult) {

        // A failed state hides the input bar and leaves the list unchanged.
        if (!result.isState) {
            ToastUtil.show(this, R.string.getpolitics_error)
            sayLayout.visibility = View.GONE
            return
        }

        // The comment input bar is shown only for status 1.
        if (result.data.status == 1) {
            sayLayout.visibility = View.VISIBLE
        } else {
            sayLayout.visibility = View.GONE
        }

        // The list is cleared here and refilled at the end of this method, so a result without
        // data leaves it empty.
        adapter.data.clear()
        val data = mutableListOf<IPoliticsDetail>()
        result.data?.let {
            data.add(it)

            // The flag is read again from the intent rather than from fromUCenter; deep links
            // never carry it, so they always show the more button.
            if (intent.getBooleanExtra(FROM_UCENTER, false)) {
                // 已发表
                if (it.status == 1) {
                    mTitlebar_MoreContainer.visibility = View.VISIBLE
                } else {
                    mTitlebar_MoreContainer.visibility = View.GONE
                }
            } else {
                mTitlebar_MoreContainer.visibility = View.VISIBLE
            }

            adapter.currentPoliticsPublishUserId = it.userId

            // The string templates turn a null title or content into the text "null".
            articleItem.title = "${it.title}"
            articleItem.content = "${it.content}"
            articleItem.url = it.url
            articleItem.logo = it.logo

            // Turned into text so it can be compared with "4" below.
            val status = "${it.operationStatus}"

            // A section header is added only when its list has entries, so no empty section
            // appears.
            it.interactionprocessList?.let { i ->
                if (i.isNotEmpty()) {
                    data.add(PoliticsProgressHeader())
                    data.addAll(i)
                }
            }

            it.interactionReplyDtoList?.let { i ->
                if (i.isNotEmpty()) {
                    data.add(PoliticsReplyHeader())
                    data.addAll(i)
                }
            }

            // The like badge reads its count from supportCount.
            articleItem.supportCount = it.praiseCount

            // The item's logo becomes the share logo, and CustomColumns is created when
            // articleItem has none yet.
            if (articleItem.customColumns != null) {
                articleItem.customColumns.share_logo = it.logo
            } else {
                var customColumns = CustomColumns()
                customColumns.share_logo = it.logo
                articleItem.customColumns = customColumns
            }

            //更新评论数
            if (!TextUtils.isEmpty(it.commentCount_format) && "0" !=
                it.commentCount_format
            ) {
                // The comment badge shows a number unless the formatted count is empty or "0".
                mCommentBadgeView.setBadgeText(it.commentCount_format)
                mCommentBadgeView.showBadgeText(true)
            } else {
                mCommentBadgeView.showBadgeText(false)
            }

            var userInfo = UserInfo.getUserInfo(this)
            val userId = if (userInfo.isLogin) userInfo.userid else ""

            //判断是否显示点赞数
            val isShowLikes = AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction != null && AppFactoryGlobalConfig.getAppServerConfigInfo(
                this
            ).otherFunction.support > 0


            // A logged-in user gets the like state from the server through getLike; a guest's
            // badge is set up straight from articleItem.
            if (userInfo.isLogin) {
                //是否显示点赞
                if(isShowLikes){
                    getLike()
                }
            } else {
                //判断是否显示赞
                if (isShowLikes) {
                    likeBadgeView.setLikeNum(articleItem)
                    likeBadgeView.setArticleItem(articleItem)
                    NewsLikePresenter.initLikes(
                        newsLikePresenter.addLikeDataInvoke,
                        likeBadgeView,
                        likeBadgeView.badgeTextView,
                        articleItem,
                        this,
                        false,
                        commentType
                    )
                }
            }


            // 状态为4时可评价

            if (status == "4") {
                //                当前用户还没评分，并且自己是上传用户
                if (it.score < 1 && userId == it.userId) {
                    // Read again from the intent because the one from onCreate is local to that
                    // method.
                    var navigate = intent.getParcelableExtra<Parcelable>(NavigateArg) as? ICatalogNav ?: CatalogItem()
                    // 弹出评分框
                    raise = RaiseBottomDialog(
                        this, "${it.id}",
                        object : RaiseBottomDialog.RaiseStatusListener {
                            // The pending dialog is cleared either way; on success refresh()
                            // reloads the detail.
                            override fun raiseStatusCall(status: Boolean) {
                                this@PoliticsItemDetailActivity.raise = null
                                if (status) {
                                    ToastUtil.show(this@PoliticsItemDetailActivity, "评价成功")
                                    refresh()
                                } else {
                                    ToastUtil.show(this@PoliticsItemDetailActivity, "评价失败")
                                }
                            }
                        },
                        navigate
                    )

                } else {

                    // In status "4", an item that already has a score shows it as a rating row at
                    // the end of the list.
                    if (it.score > 0) {
                        data.add(PoliticsAppRaise(it.score))
                    }
                }
            }

        }
        adapter.addAll(data)

    }

    /**
     * The controller is released when the activity finishes, after the base class has handled
     * finishing.
     */
    override fun finish() {
        super.finish()
        controller.destory()
    }

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // position indexes the share grid data as it stands after the removals made in onCreate
        // and moreClicked.
        ShareGridClickUtil.ShareGridClickHandle(null, shareGridDataUtil, position, articleItem, null, this, null, this)
    }


    /**
     * When the item does not allow comments ("0"), the comment entry is removed before the grid
     * data is handed to the popup and shown.
     */
    override fun moreClicked() {
        super.moreClicked()

        if (articleItem != null) {
            if ("0" == articleItem.isComment) {
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment)
            }
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData)
        sharePopWindow.show(mRootView)
    }

    /**
     * Left empty; counts are changed in updateLikesSuccess.
     */
    override fun updateLikesNum(value: Int) {
    }

    /**
     * The new count is worked out from the badge text. Example: "12" on an unselected badge with a
     * successful answer becomes "13"; on a selected badge it becomes "11". Text that does not
     * parse as a number throws in toLong and is caught below, so nothing changes.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {

        try {
            likeBadgeView.badgeTextView.text.toString().toLong().run {
                if (!likeBadgeView.isSelected) {
                    if (data.state) {
                        (this + 1).run {
                            likeBadgeView.setBadgeText(this.toString())
                            ToastUtil.show(this@PoliticsItemDetailActivity, R.string.dianzan_true)
                            // When cancelSupport is 0 the badge stays unselected and isSupport
                            // stays 0, so each further tap counts as a new like; otherwise the
                            // badge is selected so the next tap unlikes.
                            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this@PoliticsItemDetailActivity).cancelSupport == 0) {
                                likeBadgeView.isSelected = false
                                articleItem.isSupport = 0
                            } else {
                                likeBadgeView.isSelected = true
                                articleItem.isSupport = 1
                            }
                            articleItem.supportCount = this
                            newsLikePresenter.setIsSupport(articleItem.isSupport)
                        }
                    } else {
                        updateLikesFault(null)
                    }
                } else {
                    // Selected badge: a successful answer counts as an unlike, so the count drops
                    // by one and the selection is cleared.
                    if (data.state) {
                        (this - 1).run {
                            likeBadgeView.setBadgeText(this.toString())
                            ToastUtil.show(this@PoliticsItemDetailActivity, R.string.dianzan_fase)
                            likeBadgeView.isSelected = false
                            articleItem.isSupport = 0
                            articleItem.supportCount = this
                            newsLikePresenter.setIsSupport(articleItem.isSupport)
                        }
                    } else {
                        updateLikesFault(null)
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The message depends on the selection state at the time of failure: selected means an unlike
     * failed, unselected means a like failed.
     */
    override fun updateLikesFault(data: Any?) {
        if (likeBadgeView.isSelected) {
            ToastUtil.show(this, R.string.cancel_dianzan_fase)
        } else {
            ToastUtil.show(this, R.string.dianzan_fail)
        }
    }

}
