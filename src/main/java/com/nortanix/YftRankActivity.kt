/*
 * Shows a paged ranking screen: a score view at the top, the first three entries of page 1 in
 * header cards, and every later entry in a RecyclerView with pull-to-refresh and load-more.
 * onCreate builds the no-content view, wires the list, then starts an unfiltered ranking load and
 * the organisation request. The shared fields page and org_id feed every getdata call: refresh,
 * tab switches and organisation clicks reset page to 1, load-more raises it, and replies for a
 * page or organisation no longer current are dropped. Indicator position 0 ranks without an
 * organisation; any other position ranks by the organisation chosen in orgList.
 */
package com.nortanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvarex.project.yunfu.adapter.StudyFormOrgAdapter
import com.torvarex.project.yunfu.model.GroupBean
import com.torvarex.project.yunfu.model.OrgResult
import com.torvarex.project.yunfu.view.FragmentContainerHelperX
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.yft.YftRankAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.nortanix.mod.RankModel
import com.nortanix.view.ScoreView

import kotlinx.android.synthetic.main.activity_yft_rank.*

import java.lang.reflect.Type

class YftRankActivity : BaseBackActivity() {
    /**
     * 1-based page sent to the server; only getdata's reply and failure handlers and the click
     * listeners change it.
     */
    private var page = 1
    private var perPage = 10
    /**
     * Holds only list rows: entries after the first three of page 1 plus all entries of later
     * pages; the top-three header is added in setRecycler.
     */
    private var randAdapter = YftRankAdapter(R.layout.item_yft_rank)

    /**
     * Header card views, assigned in setRecycler and written by setFirstData; onCreate calls
     * setRecycler before getdata, so they are set before any reply can reach them.
     */
    private lateinit var cardViewOne: CardView
    private lateinit var cardViewTwo: CardView
    private lateinit var cardViewThree: CardView
    private lateinit var headImageViewOne: ImageView
    private lateinit var headImageViewTwo: ImageView
    private lateinit var headImageViewThree: ImageView
    private lateinit var nameOne: TextView
    private lateinit var nameTwo: TextView
    private lateinit var nameThree: TextView
    private lateinit var pointOne: TextView
    private lateinit var pointTwo: TextView
    private lateinit var pointThree: TextView
    private lateinit var levelOne: TextView
    private lateinit var levelTwo: TextView
    private lateinit var levelThree: TextView

    override fun getLayoutResID(): Int {
        return R.layout.activity_yft_rank;
    }
    var haveInvokeOrg = false;
    /**
     * No-content view given to randAdapter whenever the ranking or the organisation tab is empty.
     */
    lateinit var emptyView: LibRequestLoadingLayoutBinding;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request-loading layout is reused as a static no-content image: the progress bar is
        // hidden and the image loads the configured no-content URL, falling back to the local
        // drawable.
        emptyView = LibRequestLoadingLayoutBinding.inflate(layoutInflater, null, false)
        emptyView.progressBar.visibility = View.GONE
        emptyView.imageLoading.visibility = View.VISIBLE
        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(this).noContent, emptyView.imageLoading, null, ContextCompat.getDrawable(this, R.drawable.no_content))

        indicator.inflateTable();
        setTitle("学习报表")
        setRecycler()
        setScore()
        // This first load has org_id empty, so it is unfiltered; requestOrgList may start a second
        // load if the indicator is already on position 1.
        getdata();
        requestOrgList();
    }

    /**
     * Tints the title bar and score view with the theme colour; the callback is registered before
     * initData so mLoadingView is hidden once the score view reports it is ready.
     */
    private fun setScore() {
        var bgColor = DefaultBgUtil.getTintColor(this)
        this.mTitileBar.setBackgroundColor(bgColor);
        mScoreView.setMainColor(bgColor)
        mScoreView.setCall(object : ScoreView.InitComplete {
            override fun onInitComplete() {
                mLoadingView.visibility = View.GONE
            }
        })
        mScoreView.initData()
    }

    private fun setRecycler() {
        // Inflated without a parent because it becomes the adapter's header and scrolls with the
        // list rows.
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_yft_rank, null)

        var rankOne = headerView.findViewById<ImageView>(R.id.rankOne);
        var rankTwo = headerView.findViewById<ImageView>(R.id.rankTwo);
        var rankThree = headerView.findViewById<ImageView>(R.id.rankThree);
        var bgColor = DefaultBgUtil.getTintColor(this)
        rankOne.setImageDrawable(Utility.tintDrawable(bgColor, ContextCompat.getDrawable(this, R.drawable.yft_randk_one)));
        rankTwo.setImageDrawable(Utility.tintDrawable(bgColor, ContextCompat.getDrawable(this, R.drawable.yft_randk_two)));
        rankThree.setImageDrawable(Utility.tintDrawable(bgColor, ContextCompat.getDrawable(this, R.drawable.yft_randk_three)));


        cardViewOne = headerView.findViewById(R.id.rank_layout_one)
        cardViewTwo = headerView.findViewById(R.id.rank_layout_two)
        cardViewThree = headerView.findViewById(R.id.rank_layout_three)

        headImageViewOne = headerView.findViewById(R.id.heade_one)
        headImageViewTwo = headerView.findViewById(R.id.heade_two)
        headImageViewThree = headerView.findViewById(R.id.heade_three)

        nameOne = headerView.findViewById(R.id.name_one)
        nameTwo = headerView.findViewById(R.id.name_two)
        nameThree = headerView.findViewById(R.id.name_three)

        pointOne = headerView.findViewById(R.id.point_one)
        pointTwo = headerView.findViewById(R.id.point_two)
        pointThree = headerView.findViewById(R.id.point_three)

        levelOne = headerView.findViewById(R.id.level_one)
        levelTwo = headerView.findViewById(R.id.level_two)
        levelThree = headerView.findViewById(R.id.level_three)

        // The header must be added before the adapter is attached to the RecyclerView.
        randAdapter.addHeaderView(headerView)
        recycler_rank.layoutManager = LinearLayoutManager(this);
        recycler_rank.adapter = randAdapter;
        refreshLayout.setEnableRefresh(true)
        // Load-more asks for the next page, which is appended; refresh goes back to page 1, whose
        // reply replaces the header cards and the list through setFirstData.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++;
                getdata()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@YftRankActivity.page = 1
                getdata()
            }
        })
    }

    var org_id = ""

    /**
     * Requests one ranking page for the current page and org_id and routes the reply: page 1 to
     * setFirstData, later pages appended to randAdapter.
     */
    private fun getdata() {
        // The page and organisation asked for: a reply to an earlier request (before a refresh or
        // another organisation) is dropped.
        val askedPage = page
        val askedOrg = org_id
        DataInvokeUtil.getYftRankList(page, perPage, org_id, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                // Spinners are stopped before the staleness check, so a dropped reply still ends
                // the refresh or load-more animation.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (askedPage != page || askedOrg != org_id) return

                // On indicator position 1 with no organisations, replies are ignored: the tab
                // click cleared the list but left page 1 and org_id "", so the unfiltered reply
                // from onCreate would pass the staleness check and refill it.
                if (this@YftRankActivity.orgAdapter.itemCount == 0 && this@YftRankActivity.indicator.index == 1) {
                    return
                }
                if (result.state) {
                    // Expected reply: data holds a meta array of rank entries and a paging object;
                    // if data is missing nothing changes.
                    val tArray = result.orginData.optJSONObject("data")
                    if (tArray != null) {
                        tArray.optJSONArray("meta")?.let { meta ->
                            val tList = jsonToArrayList(meta.toString(), RankModel::class.java)
                            if (page == 1) {
                                setFirstData(tList);
                                // Scrolling waits 200 ms so it runs after the adapter has laid out
                                // the replaced data.
                                this@YftRankActivity.recycler_rank.postDelayed({
                                    this@YftRankActivity.recycler_rank.scrollToPosition(0)
                                }, 200)
                            } else {
                                randAdapter.addData(tList)
                            }
                        }
                        // Without a paging object the no-more-data state stays as it was.
                        var pagObj = tArray.optJSONObject("paging") ?: return
                        // When lastPage equals currentPage the footer shows no more data; if both
                        // keys are missing each defaults to 0, so they match and paging also ends.
                        if (pagObj.optInt("lastPage", 0) == pagObj.optInt("currentPage", 0)) {
                            this@YftRankActivity.refreshLayout?.apply {
                                setNoMoreData(true)
                            }
                        }
                    }
                }
            }

            // A failed load-more takes its page back, so the next one asks for it again.
            override fun Failure(obj: Any?) {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // The page > 1 guard keeps page from dropping below 1 when a first-page load
                // fails.
                if (askedPage == page && askedOrg == org_id && page > 1) page--
            }

            // Replies not accepted as success are handled like a failure.
            override fun otherData(result: String?) {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (askedPage == page && askedOrg == org_id && page > 1) page--
            }

        }, BaseMessageReciver())
    }

    /**
     * Wires the organisation-list and indicator click listeners, then fetches the user's
     * organisations and, if position 1 is already showing, loads the selected organisation's
     * ranking.
     */
    private fun requestOrgList() {
        val helpOrg = FragmentContainerHelperX(indicator)
        orgList.visibility = View.GONE
        // Selecting an organisation highlights it, stores its id as org_id and restarts at page 1.
        orgAdapter.setItemClickListener { pos, _, _ ->
            orgAdapter.selectedIndex = pos
            orgAdapter.notifyDataSetChanged()
            org_id = orgAdapter.getItem(pos).id.toString()
            page = 1
            getdata()
        };
        indicator.setItemClickListener { pos ->
            indicator.index = pos
            // A click on the position helpOrg already holds as selected is ignored.
            if (helpOrg.selectedIndex != pos) {
                // Clears state left by the previous tab: running spinners, a disabled load-more
                // and a no-more-data footer.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setNoMoreData(false)
                helpOrg.handlePageSelected(pos)
                if (pos == 0) {
                    refreshLayout.setEnableRefresh(true)
                    orgList.visibility = View.GONE
                    org_id = ""
                    page = 1
                    getdata()
                } else {
                    if (orgAdapter.itemCount > 0) {
                        orgList.visibility = View.VISIBLE
                        // Returns to the organisation already marked in orgAdapter.selectedIndex
                        // rather than picking a new one.
                        org_id = orgAdapter.getItem(orgAdapter.selectedIndex).id.toString()
                        page = 1
                        getdata()
                    } else {
                        // With no organisations the list is cleared, the empty view shown, and
                        // both gestures disabled so no request can refill it.
                        refreshLayout.setEnableLoadMore(false)
                        refreshLayout.setEnableRefresh(false)
                        orgList.visibility = View.GONE
                        randAdapter.replaceData(arrayListOf())
                        randAdapter.setEmptyView(emptyView.root)
                    }
                }
            }
        }
        haveInvokeOrg = true;
        orgList.adapter = orgAdapter
        DataInvokeUtil.getYunFuTongApi().getMyOrg(UserInfo.getUserInfo(this).userid, 1, 200)
                .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ result ->
                    var tData = result.data
                    if (tData != null) {
                        var tList: List<GroupBean>? = tData.meta
                        if (tList != null) {
                            // Loaded organisations are appended to orgAdapter's existing data.
                            orgAdapter.data.addAll(tList)
                            orgAdapter.notifyDataSetChanged()

                            // If the user is already on position 1, the organisation at
                            // selectedIndex is loaded now; otherwise the load waits for the tab
                            // click.
                            if (tList.size > 0 && indicator.index == 1) {
                                refreshLayout.setEnableLoadMore(true);
                                refreshLayout.setEnableRefresh(true);
                                orgList.visibility = View.VISIBLE
                                org_id = orgAdapter.getItem(orgAdapter.selectedIndex).id.toString()
                                page = 1
                                getdata()
                            } else if (tList.size == 0 && indicator.index == 1) {
                                refreshLayout.setEnableLoadMore(false)
                                refreshLayout.setEnableRefresh(false);
                            }
                        }
                    }
                }, {
                    // On failure only a toast is shown; orgAdapter stays empty, so position 1
                    // shows the empty view.
                    ToastUtil.show(this, R.string.load_fail)
                })
    }


    /**
     * Created on first use, which is the click-listener setup in requestOrgList or an earlier
     * ranking reply that checks itemCount.
     */
    val orgAdapter: StudyFormOrgAdapter by lazy {
        StudyFormOrgAdapter(this)
    }

    /**
     * Fills the header cards from page 1 and sets the list rows. With 0 entries all cards hide and
     * the empty view shows; with 1 or 2 only those cards show and the list stays empty; with 5
     * entries, cards take entries 0–2 and the list gets entries 3 and 4.
     */
    private fun setFirstData(taskList: ArrayList<RankModel>) {
        when (taskList.size) {
            0 -> {
                cardViewOne.visibility = View.GONE
                cardViewTwo.visibility = View.GONE
                cardViewThree.visibility = View.GONE
                randAdapter.replaceData(ArrayList())
                randAdapter.setEmptyView(emptyView.root)
            }
            1 -> {
                cardViewOne.visibility = View.VISIBLE
                cardViewTwo.visibility = View.GONE
                cardViewThree.visibility = View.GONE
                GlideUtils.loadUrl(taskList[0].avatar, headImageViewOne, null, getDrawable(R.drawable.new_user_logo_login))
                nameOne.text = taskList[0].nickName
                pointOne.text = taskList[0].studyintegral
                levelOne.text = taskList[0].groupname
                randAdapter.replaceData(ArrayList())
                // Removes the children of the adapter's empty-view container so the no-content
                // image no longer shows under the cards.
                randAdapter.emptyView?.run { (this as ViewGroup).removeAllViews() }
            }
            2 -> {
                cardViewOne.visibility = View.VISIBLE
                cardViewTwo.visibility = View.VISIBLE
                cardViewThree.visibility = View.GONE
                GlideUtils.loadUrl(taskList[0].avatar, headImageViewOne, null, getDrawable(R.drawable.new_user_logo_login))
                nameOne.text = taskList[0].nickName
                pointOne.text = taskList[0].studyintegral
                levelOne.text = taskList[0].groupname
                GlideUtils.loadUrl(taskList[1].avatar, headImageViewTwo, null, getDrawable(R.drawable.new_user_logo_login))
                nameTwo.text = taskList[1].nickName
                pointTwo.text = taskList[1].studyintegral
                levelTwo.text = taskList[1].groupname
                randAdapter.replaceData(ArrayList())
                randAdapter.emptyView?.run { (this as ViewGroup).removeAllViews() }
            }
            else -> {
                randAdapter.emptyView?.run { (this as ViewGroup).removeAllViews() }
                cardViewOne.visibility = View.VISIBLE
                cardViewTwo.visibility = View.VISIBLE
                cardViewThree.visibility = View.VISIBLE
                GlideUtils.loadUrl(taskList[0].avatar, headImageViewOne, null, getDrawable(R.drawable.new_user_logo_login))
                nameOne.text = taskList[0].nickName
                pointOne.text = taskList[0].studyintegral
                levelOne.text = taskList[0].groupname
                GlideUtils.loadUrl(taskList[1].avatar, headImageViewTwo, null, getDrawable(R.drawable.new_user_logo_login))
                nameTwo.text = taskList[1].nickName
                pointTwo.text = taskList[1].studyintegral
                levelTwo.text = taskList[1].groupname
                GlideUtils.loadUrl(taskList[2].avatar, headImageViewThree, null, getDrawable(R.drawable.new_user_logo_login))
                nameThree.text = taskList[2].nickName
                pointThree.text = taskList[2].studyintegral
                levelThree.text = taskList[2].groupname
                // The top three are shown in the header; the rest go into the list
                val tList = ArrayList<RankModel>();
                var tIndex = 0;
                for (data in taskList) {
                    if (tIndex >= 3) {
                        tList.add(data)
                    }
                    tIndex++
                }
                // Replaces the list rather than appending, since this is always the first page.
                randAdapter.setNewData(tList);
            }
        }
    }

    /**
     * Parses a JSON array into a list of clazz objects in two steps: first into generic
     * JsonObjects, then each into clazz, because T is erased at runtime and a TypeToken cannot
     * carry it. Example: "[{...},{...}]" yields two RankModel items; "[]" yields an empty list.
     */
    private fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
        val type: Type = object : TypeToken<ArrayList<JsonObject>>() {}.type
        val jsonObjs: List<JsonObject> = Gson().fromJson<ArrayList<JsonObject>>(json, type)
        val arrayList: ArrayList<T> = ArrayList()
        for (jsonObj in jsonObjs) {
            arrayList.add(Gson().fromJson<T>(jsonObj, clazz))
        }
        return arrayList
    }

    /**
     * Matches the status bar to the tint used for the title bar and score view.
     */
    override fun getStatusBarColor(): Int {
        return DefaultBgUtil.getTintColor(this);
    }
}
