/*
 * Shows a catalog's components in a pull-to-refresh expandable list, reloads them on refresh, and
 * controls the page's video players across the fragment lifecycle. onCreate builds a header
 * holding a ComponentContainer and reflectively creates the data callback, which the
 * NewsListDataInvoker is then built around. initView reads the catalog from the arguments and
 * wires the list to BottomComponentChooseUtils. The first onResume calls onRefresh, which leads
 * through doRefresh to getNewsListData, and the callback's success or fault clears isLoading.
 * After success, checkDefaultTabNav either opens a tab-navigation component or hands the data to
 * the bottom news list.
 */
package com.fenralia.app.newsmodule.fragment.component;

import org.greenrobot.eventbus.EventBus;
import com.torvarex.project.shanshipin.bean.OnVideoPause;
import com.torvarex.project.shanshipin.bean.OnVideoResume;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashExpandableListView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.IToRefresh;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentListFragment extends HqyNavFragment implements InterfaceLayout
        , XRefreashExpandableListView.IXListViewListener, PlayClickListener
        , OnRefreshLoadMoreListener, ToolBarActionF5OrTop, IToRefresh {
    protected final String SaveAdaptor = "SaveAdaptor";
    protected final String SaveArgs = "SaveArgs";
    /**
     * Fallback bundle, used by initView when getFragmentArguments() returns null; it is
     * overwritten whenever fragment arguments exist.
     */
    protected Bundle arguments = null;
    /**
     * Header view that renders the components and owns the multi-video player; created in
     * onCreate, disposed and set to null in onDestroy.
     */
    public ComponentContainer componetContainer;

    /**
     * Read from the "isElderlyArea" argument; passed to the component adaptor, and in success it
     * marks the last component as the area switch.
     */
    protected Boolean isElderlyArea = false;

    public void CatalogListContentPagerFragment() {
    }

    /**
     * Subclasses may return another callback class; initCallBackInstance instantiates it
     * reflectively, so it must be an inner class whose first constructor takes only the enclosing
     * fragment.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return ComponentListFragment.BaseNewsDataInvokeCallBack.class;
    }

    private void initCallBackInstance() {
        Class dataInvokeCallBackClass = getDataInvokeCallBackClass();

        try {
            // For an inner class the enclosing instance is the constructor's implicit argument,
            // hence newInstance(this). If this throws, the exception is only printed and
            // dataCallback stays null, so the invoker is then built with a null callback.
            dataCallback = (BaseDataInvokeCallBack) (dataInvokeCallBackClass.getConstructors()[0]).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Must run after initCallBackInstance, because the invoker captures dataCallback at
     * construction; onCreate keeps that order.
     */
    protected void initDataInvoker() {
        this.dataInvoker = new NewsListDataInvoker(this.dataCallback);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.headerViewContainer = new LinearLayout(this.getActivity());
        this.headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        // The container is created before the view exists; initView adds the header holding it to
        // the list.
        this.componetContainer = new ComponentContainer(this.getActivity());
        // catalogItem is usually still null here; initView hands the adaptor the catalog it reads
        // from the arguments.
        this.componetContainer.componentListItemStyleAdaptor.catalogItem = this.catalogItem;
        this.headerViewContainer.addView(this.componetContainer);
        this.initCallBackInstance();
        this.initDataInvoker();
        // Paired with the unregisterReceiver call in onDestroy.
        this.registerMulti();
    }

    @Override
    public void initView() {
        // Reset on every view creation, so the next onResume treats the page as unattached and
        // loads it.
        this.attached = false;
        this.isLoading = false;
        this.pageNum = 1;
        this.refreshLayout = this.findViewById(R.id.refreshLayout);
        this.refreshLayout.setOnRefreshLoadMoreListener(this);
        loadingView = this.findViewById(R.id.mLoadingView);
        this.initStateView();
        this.mCatalogContentItemListView = Utility.findViewById(this.mRootView, R.id.mCatalogContentItemListView);
        // Tracks whether the list rests near the top (flag 1) or further down (flag 2);
        // handleScroller reads these flags to choose its jump.
        this.mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stays -1 until onScroll has reported a row count, so no flag is set before then.
                if (ComponentListFragment.this.visibleItemCount != -1) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Example: if the first onScroll reported 6 visible rows, stopping with
                        // first visible position 6 or more sets flag 2, while stopping at 0 to 5
                        // sets flag 1; each flag is set only when it is not already present.
                        if (view.getFirstVisiblePosition() >= ComponentListFragment.this.visibleItemCount && !ComponentListFragment.this.hasScrollerFlag(2)) {
                            ComponentListFragment.this.setScrollerFlag(2);
                        } else if (!ComponentListFragment.this.hasScrollerFlag(1) && view.getFirstVisiblePosition() < ComponentListFragment.this.visibleItemCount) {
                            ComponentListFragment.this.setScrollerFlag(1);
                        }
                    }

                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalItemCount) {
                // Recorded once from the first non-zero count; a reported 0 is replaced on a later
                // scroll.
                if (ComponentListFragment.this.visibleItemCount == -1 || ComponentListFragment.this.visibleItemCount == 0) {
                    ComponentListFragment.this.visibleItemCount = visibleCount;
                }

            }
        });
        // Fragment arguments win; otherwise the values come from whatever bundle the arguments
        // field already holds, and with neither, catalogID and catalogItem stay unset.
        if (this.getFragmentArguments() != null) {
            this.catalogID = (this.arguments = this.getFragmentArguments()).getString("id");
            this.catalogItem = this.arguments.getParcelable("catalog");
            this.isElderlyArea = this.arguments.getBoolean("isElderlyArea", false);
        } else if (this.arguments != null) {
            this.catalogID = this.arguments.getString("id");
            this.catalogItem = this.arguments.getParcelable("catalog");
            this.isElderlyArea = this.arguments.getBoolean("isElderlyArea", false);
        }
        // Gives the adaptor the catalog now that it is known; the assignment in onCreate ran
        // before the arguments were read.
        this.componetContainer.componentListItemStyleAdaptor.catalogItem = this.catalogItem;
        // Called before the headerViewContainer is added, so the location header sits above the
        // components.
        this.addLBSChosoeHeader();
        this.mCatalogContentItemListView.addHeaderView(this.headerViewContainer);
        // BottomComponentChooseUtils supplies the list's adapter and handles load-more; the fields
        // set after it give it the list, the activity and this fragment as play listener.
        this.bottomComponentChooseUtils = new BottomComponentChooseUtils(refreshLayout, this.getActivity(), this.mCatalogContentItemListView, FGTag.TagID, this.componetContainer);
        this.bottomComponentChooseUtils.mCatalogContentItemListView = this.mCatalogContentItemListView;
        this.bottomComponentChooseUtils.activity = this.getActivity();
        this.bottomComponentChooseUtils.playClickListener = this;
        this.componetContainer.componentListItemStyleAdaptor.isElderlyArea = isElderlyArea;
        this.componetContainer.componentListItemStyleAdaptor.fragmentName = this.bottomComponentChooseUtils.CHOOSE_CPNAV;
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setEnableRefresh(true);
        this.mCatalogContentItemListView.setAdapter(this.bottomComponentChooseUtils.newsListItemStyleAdaptor);
        // Tapping the state image retries through onRefresh unless the current state is already
        // "loading".
        this.loadingImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!ComponentListFragment.this.currentState.equals("loading")) {
                    ComponentListFragment.this.showStateView("loading", false);
                    ComponentListFragment.this.onRefresh();
                }
            }
        });
        this.componetContainer.setmListView(this.mCatalogContentItemListView);
        this.componetContainer.setRootView(this.mRootView);
        this.setRefreshLayoutColor(this.refreshLayout, this.getNavigate());
    }

    /**
     * Adds a location chooser header only when the catalog carries an LBS item; its height comes
     * from the dime_fifty dimension.
     */
    protected final void addLBSChosoeHeader() {
        if (this.catalogItem != null && this.catalogItem.getLbsItem() != null) {

            int height = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader lbsViewHead = new LocationChooseHeader(this.getActivity());
            lbsViewHead.catalogItem = this.catalogItem;
            lbsViewHead.tag = FGTag.TagID;
            lbsViewHead.setVisiableHeight(height);
            this.mCatalogContentItemListView.addHeaderView(lbsViewHead);
        }

    }

    // Listens for the multi-video player's exit-fullscreen and close broadcasts
    private void registerMulti() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MultiUtils.outFullbord);
        intentFilter.addAction(MultiUtils.closeThe);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);

    }

    /**
     * outFullbord takes the multi-video player out of full screen; closeThe stops the windows and
     * then clears isExcode, so a later stopThePlayer stops them again. Nothing happens while the
     * container or its player is null.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            Log.i("test", "mReceiver action:" + action);

            if (null != action && componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
                if (action.equals(MultiUtils.outFullbord)) {
                    componetContainer.mMultiVideoPlayer.outFullScreen();
                } else if (action.equals(MultiUtils.closeThe)) {
                    stopThePlayer();
                    isExcode = false;
                }
            }

        }
    };

    @Override
    public void choosed() {
        super.choosed();

        // Cleared when the page is selected, so the next unChosoed really stops the players.
        isExcode = false;
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        stopThePlayer();
    }

    /**
     * isExcode keeps repeated calls from stopping the windows twice; the manager's isHiden flag is
     * set on every call.
     */
    private void stopThePlayer() {
        if (componetContainer != null && !isExcode) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
            isExcode = true;
        }
        MultiVideoMannager.getInstace().isHiden = true;
    }

    boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.i("test", "player:setUserVisibleHint");

        // Becoming invisible stops the list player; becoming visible only sets isVisible.
        if (getUserVisibleHint()) {
            isVisible = true;
            Log.i("test", "player:hiden?:visible");
        } else {
            Log.i("test", "player:hiden?:GONE");
            if (mVideoListPlayerUtil != null)
                mVideoListPlayerUtil.stopPlay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.i("test", "player:onHiddenChanged:" + hidden);
        // Unlike stopThePlayer, this stops the windows without checking or setting isExcode.
        if (hidden) {

            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
            if (componetContainer != null) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            MultiVideoMannager.getInstace().isHiden = true;
        }

    }

    public void onDestroy() {
        super.onDestroy();

        // Matches the registration made in registerMulti from onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);

        if (this.dataInvoker != null) {
            this.dataInvoker.destory();
            this.dataInvoker = null;
        }

        this.attached = false;
        if (this.componetContainer != null) {
            this.componetContainer.dispose();
        }

        this.componetContainer = null;
        if (this.bottomComponentChooseUtils != null) {
            this.bottomComponentChooseUtils.dispose();
        }

        this.bottomComponentChooseUtils = null;
        if (this.mVideoListPlayerUtil != null) {
            this.mVideoListPlayerUtil.onDestroy();
        }

    }

    /**
     * True once stopThePlayer has stopped the container's windows; cleared by choosed and by the
     * closeThe broadcast.
     */
    boolean isExcode = false;
    /**
     * Login state captured in onPause and compared in onResume for type "45" catalogs.
     */
    boolean beforPauseIsLogin;
    /**
     * Makes the first onRefresh skip the LBS relocation and load directly.
     */
    boolean isFirst = true;

    public void onResume() {
        // Set by the timer started in onStop: a page returning after at least 100 ms stopped is
        // scrolled up and refreshed instead of resuming the ad.
        if (isLocalRoregroundAutoRefresh) {
            toRefresh();
            isLocalRoregroundAutoRefresh = false;
        } else {
            if (this.mVideoListPlayerUtil != null) {
                if (this.mVideoListPlayerUtil.getPlayer() != null) {
                    this.mVideoListPlayerUtil.getPlayer().adResume();
                }
            }
        }
        // A player paused by hand (isHandPause) is left paused.
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onStart();
        }

        // Looked up lazily, as it is not assigned anywhere else here.
        if (this.emptyTipsText == null) {
            this.emptyTipsText = Utility.findViewById(this.mRootView, R.id.emptyTipsText);
        }

        super.onResume();

        // Players are told to resume only after the first attach; the first resume loads data
        // instead.
        if (this.attached) EventBus.getDefault().post(new OnVideoResume());
        if (!this.attached) {
            this.attached = true;
            this.onRefresh();
        } else if ("45".equals(this.catalogItem.getCatalog_type())
                && !beforPauseIsLogin && UserInfo.isLogin(getActivity())) {
            beforPauseIsLogin = false;
            this.onRefresh();
        }

    }

    public void onPause() {
        super.onPause();
        Log.w("XXX", "onPause\u4e86");
        // Saved before leaving so onResume can detect a login made in the meantime.
        beforPauseIsLogin = UserInfo.isLogin(getActivity());
        // the page's live players pause with it, and play on as it comes back
        EventBus.getDefault().post(new OnVideoPause());
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onPause();
        }


        if (mVideoListPlayerUtil != null) {
            // Assumes getPlayer() is non-null once the utility exists; onResume checks it, this
            // line does not.
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }
    }

    public int getLayoutResID() {
        return R.layout.fragment_empty4_component;
    }

    @Override
    public void onRefresh() {


        AppConfig appConfig = new AppConfig(getActivity());
        boolean lbsAutoMode = appConfig.lbsIsAutoMode();

        // Relocation happens only when the catalog has an LBS item, this is not the first refresh,
        // auto mode is on and GPS is open; otherwise the list reloads at once. Example: the first
        // refresh of an LBS catalog takes the else branch and clears isFirst.
        boolean updateToo = (catalogItem != null && catalogItem.getLbsItem() != null) && !isFirst;
        boolean autoupdate = lbsAutoMode && Utility.gpsIsOpen(getActivity());


        if (updateToo && autoupdate) {
            // The fragment is passed as the IToRefresh target for the location lookup.
            LBSRefreshLocation lbsRefreshLocation = new LBSRefreshLocation(this);
            lbsRefreshLocation.start(getActivity());
        } else {
            isFirst = false;
            doRefresh();
        }
    }

    public void doRefresh() {
        // isLoading is cleared only by the callback's success or fault, so refreshes arriving
        // while a request is pending are dropped.
        if (this.isLoading) {
            return;
        }
        this.isLoading = true;
        // Stops floating and small video windows before the list contents are replaced.
        componetContainer.stopWindows();
        componetContainer.stopUpSmallVideoUi();
        this.pageNum = 1;
        if (this.mCatalogContentItemListView != null) {
            this.getNewsListData();
        }
    }

    /**
     * Requires a non-null catalogItem, since its type is read without a check.
     */
    protected void getNewsListData() {
        matchLBSCataglogId();
        String cpid = "";
        // For type "45" the user's zc_catid is sent as cpid; in every other case cpid stays empty.
        if ("45".equals(catalogItem.getCatalog_type())) {
            UserInfo user = UserInfo.getUserInfo(getActivity());
            if ( !TextUtils.isEmpty(user.getZc_catid())) {
                cpid = user.getZc_catid();
            }
        }
        // Loads page 1 (set by doRefresh) with 15 items per page unless pageSize was changed.
        this.dataInvoker.getArticleListById(this.catalogID, this.pageNum, this.pageSize, true,cpid);
    }
    // Uses the LBS navigation id as the catalog id when one is set
    protected final void matchLBSCataglogId() {
        // An LBS navigation id, when present, replaces the catalog id for this and every later
        // request.
        if ((catalogItem != null) && (!TextUtils.isEmpty(catalogItem.getLbsNavigateDataId()))) {
            this.catalogID = catalogItem.getLbsNavigateDataId();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is handled entirely by BottomComponentChooseUtils; pageNum here is not
        // advanced.
        this.bottomComponentChooseUtils.loadMore();
    }

    protected VideoListPlayerUtil mVideoListPlayerUtil;

    public void onPlayIcoClick(View view, ViewGroup container, ArticleItem item) {

        // Created on the first play tap and shared with BottomComponentChooseUtils, so both use
        // the same player.
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
            bottomComponentChooseUtils.mVideoListPlayerUtil = mVideoListPlayerUtil;
        }

        // A non-empty goods id is passed as a flag; the click listener opens the article with
        // catalogID set as its parent id.
        mVideoListPlayerUtil.setPlayerContainer(view, container, !TextUtils.isEmpty(item.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
            }
        });

        mVideoListPlayerUtil.setVideoDetail("" + catalogID, item);

    }

    public ExpandableListView mCatalogContentItemListView;
    protected BaseExpandableListAdapter adaptor;
    protected LinearLayout headerViewContainer;
    protected CatalogItem catalogItem;
    /**
     * Runs on the main thread for login events: a type "36" bottom catalog reloads its data, and a
     * type "45" page refreshes fully; catalogItem must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {

        if (bottomComponentChooseUtils != null && bottomComponentChooseUtils.catalogItem != null &&
                "36".equals(bottomComponentChooseUtils.catalogItem.getCatalog_type())) {
            bottomComponentChooseUtils.updateData(bottomComponentChooseUtils.catalogItem);
        }
        if ("45".equals(catalogItem.getCatalog_type())) {
            onRefresh();
        }
    }

    protected NewsListDataInvoker dataInvoker;
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    protected TextView emptyTipsText;
    protected BottomComponentChooseUtils bottomComponentChooseUtils;
    /**
     * Set to 1 by doRefresh; fault decrements it.
     */
    protected int pageNum = 1;
    protected int pageSize = 15;
    protected String catalogID;
    protected boolean isLoading = false;
    protected boolean attached = false;

    private XSmartRefreshLayout refreshLayout;

    public void setAdaptor(BaseAdaptor adaptor) {
    }

    /**
     * SmartRefresh's pull and load-more gestures go through the same paths as the other refresh
     * and load-more entry points.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        this.onRefresh();


    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.onLoadMore();

    }

    /**
     * Shared failure handling for request callbacks; success is left to subclasses.
     */
    private abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {
        BaseDataInvokeCallBack() {
        }

        public void fault(Object errorMessage) {
            ComponentListFragment.this.isLoading = false;
            // Example: a failed refresh at page 1 leaves pageNum at 0 until the next doRefresh
            // resets it to 1.
            ComponentListFragment.this.pageNum--;

            ComponentListFragment.this.refreshLayout.finishRefresh();
            ComponentListFragment.this.refreshLayout.finishLoadMore();
            // Finishes both spinners and shows the "network" state, whose image tap retries.
            ComponentListFragment.this.showStateView("network", false);
        }
    }

    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        public BaseNewsDataInvokeCallBack() {
            super();
        }

        public void success(final ArticleListData result) {
            ComponentListFragment.this.isLoading = false;

            // The raw response's "data" object decides whether the floating button group is shown
            // or hidden.
            JSONObject dataInJson = result.orginData.optJSONObject("data");

            boolean haveWinFload = FloatButtonGroup.haveFloatField(dataInJson);

            if (haveWinFload) {

                ComponentListFragment.this.initFloatWin(dataInJson);

            } else {
                ComponentListFragment.this.hideFloatWin();
            }


            ComponentListFragment.this.refreshLayout.finishRefresh();

            // Working on a copy means moving the last item does not reorder result.componentItems,
            // which checkDefaultTabNav reads later.
            ArrayList<ComponentItem> all = new ArrayList<>();
            all.addAll(result.componentItems);


            // In the elderly area the last component becomes the area switch
            if (isElderlyArea && !all.isEmpty()) {
                // Example: with 5 components the fifth is removed, flagged with
                // isElderlyAreaSwitch 1 and widget 999914, and appended back, so it stays fifth.
                // The same object is in result.componentItems, so the change shows there too.
                ComponentItem remove = all.remove(all.size() - 1);
                if (remove != null) {
                    remove.isElderlyAreaSwitch = 1;
                    remove.widget = 999914;
                    all.add(remove);
                }
            }

            ComponentListFragment.this.componetContainer.updateComponent(all);
            // Runs 20 ms later on the root view's queue, after updateComponent has returned.
            ComponentListFragment.this.mRootView.postDelayed(new Runnable() {
                public void run() {
                    ComponentListFragment.this.checkDefaultTabNav(result);
                }
            }, 20L);
            // Judged on the response's own list, so the state view follows what the server
            // returned.
            if (result.componentItems.size() == 0) {
                ComponentListFragment.this.showStateView("noContent", false);
            } else {
                ComponentListFragment.this.closeStateView();
            }

        }
    }

    protected boolean haveBanner = false;

    protected void checkDefaultTabNav(ArticleListData dataFrom) {

        // Skips work if the fragment was disposed during the 20 ms delay.
        if (isDispose()) {
            return;
        }
        boolean jumped = false;
        // Every component with widget 999911 or 999912 is handled; the loop does not stop at the
        // first, and each match opens its first "element" entry through ComponentClickUtils.
        for (ComponentItem item : dataFrom.componentItems) {
            if (item.getWidget() == 999912
                    || item.getWidget() == 999911) {
                try {
                    JSONObject object = new JSONObject(item.getOrginData());
                    JSONArray element = object.optJSONArray("element");
                    JSONObject obj = element.optJSONObject(0);
                    // Cleared before the click is handled, so a type "36" login refresh no longer
                    // targets the previous catalog.
                    bottomComponentChooseUtils.catalogItem = null;
                    ComponentClickUtils.handleTableComponentClick(getActivity(), item, obj, FGTag.TagID, false);
                    jumped = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // No navigation component: show the data as a plain news list
        if (!jumped) {
            dataFrom.componentList.clear();
            dataFrom.componentItems.clear();

            if (bottomComponentChooseUtils.newsListDataInvoker == null || bottomComponentChooseUtils.newsListDataInvoker.isDisposed()) {
                bottomComponentChooseUtils.initNewsList();
            }
            bottomComponentChooseUtils.initAdapter();

            bottomComponentChooseUtils.catalogItem = catalogItem;
            bottomComponentChooseUtils.newsListItemStyleAdaptor.catalogItem = catalogItem;

            bottomComponentChooseUtils.newsListDataInvoker.getDataReciver().Suceess(dataFrom);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same "id" and "catalog" keys that initView reads back.
        outState.putString("id", this.catalogID);
        outState.putParcelable("catalog", this.catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10086 with RESULT_OK (-1) is forwarded to the location chooser,
        // together with this fragment.
        if (requestCode == 10086 && resultCode == -1) {
            LBSChooseListener.getInstance().onActivityResult(data, ComponentListFragment.this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mCatalogContentItemListView.setVerticalScrollBarEnabled(false);
        this.mCatalogContentItemListView.setHeaderDividersEnabled(false);
        this.mCatalogContentItemListView.setFooterDividersEnabled(false);
        this.mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen1));
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }

    @Override
    public final void f5() {
        // Jumps to the top, then starts the pull refresh 200 ms later.
        this.mCatalogContentItemListView.setSelection(0);
        this.refreshLayout.autoRefresh(200);
    }

    protected int lastSelectedPosition;
    protected int lastSelectedPositionOffset = 0;
    // Remembers the current position and jumps to the top
    @Override
    public final void gun() {
        setScrollParams();
        setScrollerFlag(1);
        mCatalogContentItemListView.setSelection(0);
    }

    /**
     * Rows visible on the first onScroll that reports rows; -1 until then.
     */
    private int visibleItemCount = -1;

    @Override
    public boolean handleScroller() {

        if (hasScrollerFlag(1)) {// at the top: go back to the remembered position
            setScrollerFlag(2);
            mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);

            return true;
        } else if (hasScrollerFlag(2)) {// scrolled down: remember the position and go to the top
            setScrollParams();
            setScrollerFlag(1);
            // Resets the refresh header's spinner to 0 before jumping, without animation.
            refreshLayout.getRefreshKernel().moveSpinner(0, false);
            mCatalogContentItemListView.requestFocusFromTouch();
            mCatalogContentItemListView.setSelection(0);
        }
        return true;
    }

    /**
     * If the list has no child, the previous offset is kept.
     */
    private void setScrollParams() {
        lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        View v = mCatalogContentItemListView.getChildAt(0);
        if (v != null) {
            lastSelectedPositionOffset = v.getTop();
        }
    }

    /**
     * Pending timer from onStop; null when none is running.
     */
    public Disposable autoRefreshTimerDisposable = null;

    /**
     * Set by the timer and consumed by onResume, which then calls toRefresh.
     */
    public boolean isLocalRoregroundAutoRefresh = false;

    @Override
    public void onStop() {
        super.onStop();

        createAutoRefreshTimer();
    }


    /**
     * Starts a short timer after which the list is refreshed on the next resume.
     */
    public void createAutoRefreshTimer() {

        // Only one timer runs at a time. After 100 ms it sets the flag and disposes itself; if the
        // page resumes sooner, the flag is set later and the next resume refreshes instead.
        if (autoRefreshTimerDisposable == null) {

            autoRefreshTimerDisposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (!isLocalRoregroundAutoRefresh) {
                                isLocalRoregroundAutoRefresh = true;
                                cancelAutoRefreshTimer();
                            }
                        }
                    });
        }

    }

    /**
     * Cancels the auto refresh timer.
     */
    public void cancelAutoRefreshTimer() {

        if (autoRefreshTimerDisposable != null) {
            autoRefreshTimerDisposable.dispose();
            autoRefreshTimerDisposable = null;
        }
    }

    /**
     * Stops playback, scrolls to the top and triggers a refresh.
     */
    public void toRefresh() {

        // Skipped once the activity is gone or finishing; the delayed steps check again before
        // acting.
        if (getActivity() != null && !requireActivity().isFinishing()) {
            if (mVideoListPlayerUtil != null && mVideoListPlayerUtil.getPlayer() != null) {
                mVideoListPlayerUtil.stopPlay();
            }

            // After 100 ms the list scrolls smoothly to the top over 100 ms, and 200 ms after that
            // the refresh layout starts a refresh.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !requireActivity().isFinishing() && mCatalogContentItemListView != null) {
                        mCatalogContentItemListView.smoothScrollToPositionFromTop(0, 0, 100);
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout != null) {
                                    refreshLayout.autoRefresh();
                                }
                            }
                        }, 200);
                    }
                }
            }, 100);
        }

    }

}
