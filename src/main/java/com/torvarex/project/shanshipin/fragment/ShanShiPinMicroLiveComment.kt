/*
 * Shows the comment list for one article in a black-themed screen, together with the author block,
 * a follow toggle, a view count and a like button. initArgs reads the "data" and "catalog"
 * arguments and sends read statistics. initView wires the views and calls autoRefresh, which runs
 * onRefresh, then refresh, then commentListInvoker; the comment pages come back through success or
 * fault, which share pageIndex with the refresh and load-more handlers. initView also requests the
 * article detail tagged with timeStamp, and the EventBus subscribers act only on replies that
 * carry that same object. Like results come back through the ILikesNumUpdate callbacks from
 * newsLikePresenter.
 */
package com.torvarex.project.shanshipin.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.ShanShiPinMicroLiveCommentAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.eventbus.control.NormalNewsDetailControl
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ReadDataReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDivider
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.utils.BehaviorInvoker
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.analysis.AnalysisUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yalantis.ucrop.util.SelectedStateListDrawable
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinMicroLiveComment: HqyNavFragment(), OnRefreshLoadMoreListener,
    DataInvokeCallBack<CommentListDataReciver>, ILikesNumUpdate {
    /**
     * Starts as the "data" argument; updateLikeNum replaces it with the item from the matching
     * detail reply, and the like and follow callbacks change its counters and flags in place.
     */
    var articleItem: ArticleItem? = null
    var catalogItem : CatalogItem? =null
    /**
     * Built on first use with this fragment as the callback, so comment pages arrive in success or
     * fault.
     */
    val commentListInvoker: CommentListDataInvoker by lazy {
        CommentListDataInvoker(
            this
        )
    }
    /**
     * Uses activity!!, so the first access must happen while the fragment is attached; initView
     * touches it first when it sets the RecyclerView adapter.
     */
    val adapter: ShanShiPinMicroLiveCommentAdapter by lazy {
        ShanShiPinMicroLiveCommentAdapter(activity!!)
    }
    /**
     * Page number starting at 1. onRefresh resets it to 1, onLoadMore raises it before the
     * request, and success lowers it again when a later page fails.
     */
    public var pageIndex = 1
    val commentDialogFram: CommentPopupWindow by lazy { CommentPopupWindow(activity) }
    var lanmeLorDetailController = LanmeLorDetailController()
    /**
     * The callbacks only log, so a failed read-statistics call has no effect on the screen.
     */
    var readStatusInvoker =
        ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver?) {
                Log.d(TAG, "readStatusInvoker success");
            }

            override fun fault(data: Any) {
                Log.d(TAG, "readStatusInvoker fault");
            }
        })
    var mBehaviorInvoker = BehaviorInvoker(null)

    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_microlive_comment_list
    }

    /**
     * Must run before initView, which dereferences articleItem with !!. If the "data" argument is
     * missing, the first call sends the text "null" and the behavior call sends 0.
     */
    override fun initArgs() {
        articleItem = fragmentArguments.getParcelable("data")
        catalogItem = fragmentArguments.getParcelable("catalog")
        // 音视频自增阅读数统计依据
        readStatusInvoker.readStatistics(articleItem?.id.toString(), 1, 0);
        // 行为埋点
        mBehaviorInvoker.readStatistics(activity,articleItem?.id ?:0)
    }

    override fun initView() {
        mRootView.setBackgroundColor(Color.BLACK)

        // The like icon is wrapped in SelectedStateListDrawable with the app tint color; the like
        // flow toggles the view's selected state.
        var pic1 = ContextCompat.getDrawable(activity!!,R.drawable.shanshipin_microlive_like)
        pic1 = SelectedStateListDrawable(pic1, DefaultBgUtil.getTintColor(activity!!))
        requireView().findViewById<ImageView>(R.id.likeAction).setImageDrawable(pic1)

        requireView().findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(Color.BLACK)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setBackgroundColor(Color.BLACK)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setFooterTextColor(Color.WHITE)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setHeaderTextColor(Color.WHITE)

        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            MicroLiveDivider(
                activity!!.resources.getDimensionPixelOffset(R.dimen.dimen10)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter= adapter

        // Tapping the state view retries only when it is not already loading, so repeated taps do
        // not start parallel requests.
        loadingView = findViewById<View>(R.id.mLoadingView)
        initStateView()
        loadingView.setBackgroundColor(Color.BLACK)
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                refresh()
            }
        }

        // Load-more stays off until success sees items. autoRefresh triggers onRefresh, which
        // loads page 1.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)?.refreshHeader?.setPrimaryColors(
                Color.BLACK
            )
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)?.refreshFooter?.setPrimaryColors(
            Color.BLACK
        )
        // The callback arguments are not read; after a comment is posted, the list reloads from
        // page 1 after a 500 ms delay.
        commentDialogFram.setOnCommentListener { content, comment, level ->
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh(500)
        }
        requireView().findViewById<TextView>(R.id.letmeSay).setOnClickListener {
            commentDialogFram.articleItem = articleItem
            commentDialogFram.show(activity!!.window.decorView)
        }

        showSpiderInfo()

        // When no catalog argument is given, catid stays empty.
        var catid = ""
        if (catalogItem!=null){
            catid = catalogItem!!.catid
        }
        // the same timestamp identifies the replies to this detail request
        timeStamp = System.currentTimeMillis()
        // A logged-out user is sent as an empty user id. Replies arrive on EventBus with
        // otherData, which reciveReadsCount and updateLikeNum compare against timeStamp.
        NormalNewsDetailControl().getDetail(articleItem!!.id, catid,
            if (UserInfo.getUserInfo(activity).isLogin)
                UserInfo.getUserInfo(activity).userid else "",timeStamp)

        // The Elvis operator binds tighter than >, so a null article or hit count counts as 0 and
        // hides the view. This runs after showSpiderInfo, so it decides the final visibility.
        if (articleItem?.getHitCount() ?:0L > 0) {
            requireView().findViewById<TextView>(R.id.hitCount).visibility = View.VISIBLE;
            requireView().findViewById<TextView>(R.id.hitCount).text =
                "${articleItem!!.hitCount_format}人次观看";
        } else {
            requireView().findViewById<TextView>(R.id.hitCount).visibility = View.GONE;
        }

        setAttention()
    }

    /**
     * The icon is selected only when spider_user exists and isAttention is 1. A click by a
     * logged-in user unfollows when selected and follows otherwise, and does nothing if
     * spider_user or userId is null. A logged-out user is sent to login with request code 119.
     */
    private fun setAttention() {
        requireView().findViewById<ImageView>(R.id.attention).isSelected = (articleItem != null && articleItem?.spider_user != null && articleItem?.spider_user?.isAttention == 1)
        requireView().findViewById<ImageView>(R.id.attention).setOnClickListener {
            if (UserInfo.getUserInfo(activity).isLogin) {
                if (articleItem != null && articleItem?.spider_user != null
                    && articleItem?.spider_user?.isAttention == 1
                ) {
                    articleItem?.spider_user?.let {
                            articleItem?.spider_user?.userId?.let { it1 ->
                                unAttention(UserInfo.getUserInfo(activity).cmsAccessToken,
                                    it1
                                )
                            }
                        }
                } else {
                    articleItem?.spider_user?.let {
                            articleItem?.spider_user?.userId?.let { it1 ->
                                attention(UserInfo.getUserInfo(activity).cmsAccessToken,
                                    it1
                                )
                            }
                        }
                }
            } else {
                LoginUtils.invokeLogin(activity, Intent(), 119)
            }
        }
    }

    /**
     * Each call builds a new controller. On success the hasAttention argument is ignored: the flag
     * becomes 1, the icon is selected, and a SpiderAttention is posted under
     * "SPIDER_USER_ATTENTION" plus the user id so listeners for that user can update. Both error
     * callbacks leave the state as it was.
     */
    private fun attention(access_token: String, attentionUserId: String) {
        LanmeLorDetailController().attention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                articleItem?.spider_user?.isAttention = 1;
                requireView().findViewById<ImageView>(R.id.attention).isSelected = true
                LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + attentionUserId)
                    .post(
                        SpiderAttention(
                            attentionUserId, articleItem?.spider_user?.isAttention!!
                        )
                    )
            }

            override fun updateAttentionError() {

            }

            override fun updateAttentionError(description: String?) {

            }
        })
    }

    /**
     * Mirrors attention: on success the flag becomes 0, the icon is deselected, and the same
     * per-user key carries the new state.
     */
    private fun unAttention(access_token: String, attentionUserId: String) {
        LanmeLorDetailController().unAttention(
            access_token,
            attentionUserId,
            object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {
                    articleItem?.spider_user?.isAttention = 0;
                    requireView().findViewById<ImageView>(R.id.attention).isSelected = false
                    LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + attentionUserId)
                        .post(
                            SpiderAttention(
                                attentionUserId,
                                articleItem?.spider_user?.isAttention!!
                            )
                        )
                }

                override fun updateAttentionError() {

                }

                override fun updateAttentionError(description: String?) {

                }
            })
    }

    /**
     * Sets the root background black here as well as in initView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView.setBackgroundColor(Color.BLACK)
    }

    /**
     * spiderInfo is captured when this runs, so the avatar click keeps opening the original author
     * even after updateLikeNum replaces articleItem. Without spider_user, the author block, the
     * name and the hit count are all hidden.
     */
    fun showSpiderInfo() {
        if (articleItem?.spider_user != null) {
            requireView().findViewById<RelativeLayout>(R.id.attentionLayout).visibility = View.VISIBLE;
            val spiderInfo = articleItem?.spider_user;
            requireView().findViewById<ImageView>(R.id.userIcon).setOnClickListener {
                MediaAuthorDetailActivity.start(it.context, spiderInfo?.userId)
            }
            //作者
            requireView().findViewById<TextView>(R.id.author).visibility = View.VISIBLE;
            requireView().findViewById<TextView>(R.id.author).text =
                articleItem!!.spider_user.userNickName;
            requireView().findViewById<TextView>(R.id.hitCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hitCount).text =
                "${articleItem!!.hitCount_format}人次观看";
            // The placeholder drawable is shown while the avatar loads or when it has no image.
            GlideUtils.loadUrl(articleItem!!.spider_user.userImage, requireView().findViewById<ImageView>(R.id.userIcon),
                null, ContextCompat.getDrawable(
                    activity!!,
                    R.drawable.new_user_logo_login
                ), false, true
            )
        } else {
            requireView().findViewById<RelativeLayout>(R.id.attentionLayout).setVisibility(View.GONE);
            requireView().findViewById<TextView>(R.id.author).setVisibility(View.GONE);
            requireView().findViewById<TextView>(R.id.hitCount).setVisibility(View.GONE);
        }
    }

    /**
     * Typed Any so the Long stays one boxed object; the subscribers compare with === (by
     * reference), so an event holding a different object with the same number does not match.
     */
    var timeStamp:Any  = System.currentTimeMillis();
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reciveReadsCount(reciver: ReadDataReciver) {
        // After the first matching reply this unregisters from EventBus, which removes every
        // subscriber method of this fragment, updateLikeNum included.
        if (reciver.otherData===timeStamp) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Analytics are reported with virtualIncrement in both branches. On success, reads of
            // 0 or less hide the count, but its text is still set.
            if (reciver.state) {
                AnalysisUtils.readsAnalysis(activity,articleItem,reciver.virtualIncrement);
                if (reciver.reads > 0) {
                    requireView().findViewById<TextView>(R.id.hitCount).visibility = View.VISIBLE;
                } else {
                    requireView().findViewById<TextView>(R.id.hitCount).visibility = View.GONE;
                }

                //人气
                requireView().findViewById<TextView>(R.id.hitCount).setText("${reciver.reads}人次观看");

            } else {
                AnalysisUtils.readsAnalysis(activity,articleItem,reciver.virtualIncrement);
            }

        }
    }
    /**
     * Built on first use with this fragment as its ILikesNumUpdate, so like results come back to
     * updateLikesSuccess or updateLikesFault.
     */
    val newsLikePresenter: NewsLikePresenter? by lazy { NewsLikePresenter(activity, this) } // 新点赞
    /**
     * Sticky, so on registration it receives the last ArticleItemReciver posted before then; the
     * timestamp check drops replies to other requests. It does nothing once the fragment is
     * detached.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateLikeNum(data: ArticleItemReciver) {
        if (data.otherData!==timeStamp){return}
        if (null != data.articleItem&&activity!=null) {
            this.articleItem = data.articleItem
            // showLikeBtn also sets the button's visibility. Like data is set up only when the
            // button is shown.
            if (showLikeBtn(articleItem!!)) {
                requireView().findViewById<ImageView>(R.id.likeAction).visibility =
                        View.VISIBLE
                if (newsLikePresenter != null) {
                    NewsLikePresenter.initLikes(
                            newsLikePresenter!!.addLikeDataInvoke,
                        requireView().findViewById<ImageView>(R.id.likeAction),
                        requireView().findViewById<TextView>(R.id.likeCount),articleItem,activity,false,
                        1
                    )
                    //获取点赞状态
                    LikeRefreshUtils.getLikeStatus(
                            activity!!, articleItem!!, newsLikePresenter!!, requireView().findViewById<ImageView>(R.id.likeAction)
                    )
                }
            }

        }
    }

    /**
     * Releases the comment invoker before the base class tears down.
     */
    override fun onDestroy() {
        commentListInvoker?.destory()
        super.onDestroy()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        refresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        refresh()
    }
    /**
     * Reads page pageIndex for the current article; the user id comes from the stored UserInfo.
     */
    internal fun refresh() {
        var userInfo = UserInfo.getUserInfo(ShanShiPinMicroLiveComment@this.context)
        commentListInvoker.getCommentList(1, articleItem!!.id.toString(), pageIndex, userInfo.userid)
    }
    /**
     * Both the refresh and load-more indicators are finished first, whichever one started the
     * request.
     */
    override fun success(data: CommentListDataReciver) {
        if (activity==null){return}

        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore();
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh();
        // Only a reply with state true and at least one comment changes the list. Page 1 replaces
        // the data; later pages append to it, or set it if the adapter holds no list yet.
        if (data.state&&data.commentList!=null&& data.commentList.size>0){
            if (pageIndex == 1) {
                adapter.setData(data.commentList)
            } else {
                if (adapter.getData() == null) {
                    adapter.setData(data.commentList)
                } else {
                    adapter.getData().addAll(data.commentList)
                }
            }
            adapter.notifyDataSetChanged()
            // Load-more is turned on only once the list has items.
            if (adapter.itemCount>0){
                 closeStateView()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
            }else{
                showStateView(TYPE_NO_CONTENT, false)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
            }


        }else{
            // If nothing is shown, fault(null) puts up the no-content state and the footer is
            // marked as having no more data.
            if (adapter.itemCount==0){
                fault(null)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            }else{
                // Items are already shown and the next page came back empty, so only the footer
                // switches to "no more data". The existing list stays. A page that failed is
                // taken back, so the next load-more asks for it again.
                if (data.commentList!=null&&data.commentList.isEmpty())
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                else if (pageIndex > 1) pageIndex--
            }
        }
    }

    /**
     * A null argument means empty and shows the no-content state; any other value shows the
     * network state. Load-more is turned off, while pull-to-refresh stays on so the user can
     * retry.
     */
    override fun fault(data: Any?) {
        if (activity==null){return}

        if (data==null){
            showStateView(TYPE_NO_CONTENT, false);
        }else{
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false);
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore();
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh();
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
    }

    override fun updateLikesNum(value: Int) {
    }
    override fun updateLikesFault(data: Any?) {
        if (activity==null){return}

        ToastUtil.show(activity, "点赞失败")
    }
    /**
     * The direction comes from the button's selected state before the toggle. Not selected means a
     * like: for example, supportCount 10 becomes 11, the count turns red, isSupport becomes 1, and
     * the status is fetched again. Selected means an unlike: 10 becomes 9, the count turns white,
     * and the button is deselected directly. When state is false, only the failure toast shows and
     * nothing is stored. Exceptions, such as a null articleItem, are caught and printed.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {
        if (activity==null){return}
        try {
            var likeCount=articleItem!!.supportCount
            if (!requireView().findViewById<ImageView>(R.id.likeAction).isSelected()) {
                //大拇指是点亮状态为已点赞，否则为未点赞
                if (data.state) {
                    likeCount+=1
                    requireView().findViewById<TextView>(R.id.likeCount).setTextColor(
                            Color.parseColor("#FFE10415")
                    )
                    requireView().findViewById<TextView>(R.id.likeCount).setText(likeCount.toString())
                    ToastUtil.show(activity, R.string.dianzan_true)

                    articleItem!!.isSupport=1
                    //获取点赞状态
                    LikeRefreshUtils.getLikeStatus(
                        activity!!,
                        articleItem!!,
                        newsLikePresenter!!,
                        requireView().findViewById<ImageView>(R.id.likeAction)
                    )
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data.state) {
                    likeCount-=1
                    requireView().findViewById<TextView>(R.id.likeCount).setTextColor(
                            Color.parseColor("#FFFFFFFF")
                    )
                    requireView().findViewById<TextView>(R.id.likeCount).setText(likeCount.toString())
                    ToastUtil.show(activity, R.string.dianzan_fase)
                    requireView().findViewById<ImageView>(R.id.likeAction).setSelected(false)
                    articleItem!!.isSupport=0
                } else {
                    updateLikesFault(null)
                    return
                }
            }
            // Stores the new count, passes isSupport to the presenter, and reapplies the button's
            // visibility.
            articleItem!!.supportCount=likeCount
            newsLikePresenter?.setIsSupport(articleItem!!.isSupport)
            showLikeBtn(articleItem!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Likes show unless the article is tagged (tagsflag 1) and the config's support is off. */
    fun showLikeBtn(item: ArticleItem):Boolean {
        var support = true
        // Any tagsflag other than 1 skips the config. When otherFunction is null the default true
        // holds; for example, tagsflag 1 with support 0 hides the button. Callers that use this
        // only as a check also change the view.
        if (item.tagsflag == 1
                && AppFactoryGlobalConfig.getAppServerConfigInfo(activity).otherFunction != null) {
            support = AppFactoryGlobalConfig.getAppServerConfigInfo(activity).otherFunction.support == 1
        }
        requireView().findViewById<ImageView>(R.id.likeAction).visibility = if (support) View.VISIBLE else View.GONE
        return support
    }
}
