/*
 * Shows one catalog's article list as a paged ListView with pull-to-refresh and load-more, plus
 * header components, an optional location header and inline video playback. Refresh paths (pull,
 * retry tap, resume, tab choice, toolbar actions) all reach onRefresh, which resets to page 1 and
 * asks NewsListDataInvoker for data; load-more bumps pageNum and either serves a preloaded page
 * from contentListCache or requests one. Results are applied by the inner callback's success or
 * fault, which share pageNum, isLoading and the adaptor's list with the fragment. The first page
 * is also written to and read back from a local cache so a cold start can show content before the
 * network answers.
 */
package com.fenralia.app.newsmodule.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.interfaces.LBSNavigate;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.ListDividerLayerUtilKt;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.ContentListCache;
import com.fenralia.app.newsmodule.utils.IToRefresh;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.utils.TabLayoutColorKt;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.LiveNavCall;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.Nav2ParserKt;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.outsource.factory.IOutsourceFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as its own listener for refresh and load-more, item taps, play-icon taps and toolbar
 * actions, so every entry point funnels into the same paging state held in the fields below.
 */
public class BaseNewsListFragment extends HqyNavFragment implements ToolBarActionF5OrTop, IOutsourceFactory, InterfaceLayout, XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener,LBSNavigate, OnRefreshLoadMoreListener, PlayClickListener, IToRefresh {


    /**
     * 1-based number of the page last requested: doRefresh sets it to 1, onLoadMore raises it
     * before requesting, fault lowers it again when above 1, and success treats 1 as "replace the
     * list" and any other value as "append".
     */
    protected int pageNum = 1;
    /**
     * Handed to contentListCache in onCreate and sent with every request; the cache keeps the
     * value it had at onCreate, so a later change here reaches only the requests.
     */
    protected int pageSize = 15;
    /**
     * Set before any request or cached-page delivery and cleared in success or fault; doRefresh
     * and onLoadMore return at once while it is true, so only one page load is in flight.
     */
    protected boolean isLoading = false;
    protected BaseAdaptor adaptor;
    public XSmartRefreshLayout mXSmartRefreshLayout;
    /**
     * Set true by onRefresh and reset by initView and onDestroy; onResume starts a first load only
     * while it is false.
     */
    protected boolean attached = false;
    public ListView mCatalogContentItemListView;
    protected NewsListDataInvoker dataInvoker;

    protected final String SaveAdaptor = "SaveAdaptor";

    protected boolean isElderlyArea = false;
    protected ComponentContainer componetContainer;
    protected LinearLayout headerViewContainer;
    protected boolean haveBanner = false;
    protected boolean haveAddComponent31 = false;
    protected boolean haveAddComponent36 = false;
    /**
     * Saved list position and top offset from setScrollParams, restored by handleScroller when the
     * user toggles back from the top.
     */
    protected int lastSelectedPosition;
    protected int lastSelectedPositionOffset = 0;
    protected BaseDataInvokeCallBack dataCallback;
    protected TextView emptyTipsText;

    /**
     * Adapter position of the last non-empty visible row, measured once in the first pre-draw pass
     * of initView.
     */
    private int visibleItemCount = -1;
    private int firstPageLastItemOffset = 0; //第一页最后一个item是否超出屏幕底部，超出了多少
    /**
     * Maps adapter position to the row height last seen while that row was the first visible one;
     * getListViewScrollY sums these to estimate how far the list has scrolled.
     */
    private SparseIntArray sparseArrayListViewItemHeight = new SparseIntArray();
    /**
     * Holds prefetched later pages keyed by page number; onLoadMore reads from it and success sets
     * its next page and preloads.
     */
    protected ContentListCache<Object> contentListCache = new ContentListCache<Object>(null);
    /**
     * Becomes true on the first onRefresh; before that choosed schedules a delayed first load,
     * afterwards it calls toRefresh instead.
     */
    boolean checkInited = false;
    /**
     * While true, onRefresh skips location refresh and goes straight to doRefresh; onDestroy sets
     * it back to true.
     */
    boolean isFirst = true;
    protected CatalogItem catalogItem;//栏目
    protected String catalogID;

    /**
     * Created lazily on the first play-icon tap and reused for every later one; the lifecycle
     * methods check it for null because a list with no tapped video never creates it.
     */
    private VideoListPlayerUtil mVideoListPlayerUtil;

    /**
     * Inflated only when the navigate's special effect is 1; otherwise it stays null and
     * initFStyle receives null.
     */
    protected View sohuHeaderView;

    /**
     * 用于多窗口切换详情返回时恢复播放
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions registered in registerMulti arrive here, and both are ignored
            // unless the component container and its multi-video player exist.
            String action = intent.getAction();
            Log.i("test", "mReceiver action:" + action);
            if (action != null) {
                if (componetContainer != null) {
                    if (componetContainer.mMultiVideoPlayer != null) {
                        if (action.equals(MultiUtils.outFullbord)) {
                            //大视屏恢复播放
                            componetContainer.mMultiVideoPlayer.outFullScreen();

                        } else if (action.equals(MultiUtils.closeThe)) {
                            //停止轮播图播放
                            stopThePlayer();
                            // stopThePlayer has just set isExcode to true; clearing it again lets
                            // the next unChosoed or broadcast stop the players once more.
                            isExcode = false;
                        }
                    }
                }

            }
        }
    };

    /**
     * Override point for subclasses: the returned class must be an inner class of this fragment
     * whose first public constructor takes the fragment as its only argument, because
     * initCallBackInstance builds it that way.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Done before any request so the cache pages with the same size as getArticleListById.
        contentListCache.setPageSize(pageSize);
        Log.i(getClass().getCanonicalName().toString(), "onCreate fmg");
        // A vertical container that becomes a list header in initView; the component container
        // inside it is rebuilt here on each onCreate after onDestroy has disposed the old one.
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);

        componetContainer = new ComponentContainer(getActivity());
        // catalogItem is usually not yet read from the arguments at this point; initView assigns
        // it to the component adaptor again once it is.
        componetContainer.componentListItemStyleAdaptor.catalogItem = this.catalogItem;
        headerViewContainer.addView(componetContainer);
        // The callback has to exist first because initDataInvoker hands it to NewsListDataInvoker;
        // if reflection fails, dataCallback stays null and the invoker is built with null.
        initCallBackInstance();
        initDataInvoker();
    }

    @SuppressWarnings("unchecked")
    private void initCallBackInstance() {
        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> clz =
                getDataInvokeCallBackClass();
        try {
            // Passing this to an inner-class constructor supplies its enclosing instance, so the
            // callback can reach the fragment's fields; a class with no public constructor throws
            // here and is caught below.
            Constructor<?> constructor = clz.getConstructors()[0];
            dataCallback = (BaseDataInvokeCallBack<? extends BaseMessageReciver>)
                    constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void initView() {
        // initView runs for each new view, so paging state is reset and the next onResume or
        // choosed triggers a fresh first load.
        attached = false;
        isLoading = false;
        pageNum = 1;

        loadingView = findViewById(R.id.mLoadingView);
        initStateView();
        mXSmartRefreshLayout = mRootView.findViewById(R.id.mXSmartRefreshLayout);
        mCatalogContentItemListView = Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // Measures the first screen of rows once: the listener keeps returning true without
        // removing itself while the list has no children, and removes itself after the first pass
        // that sees rows.
        mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (mCatalogContentItemListView.getChildCount() == 0) {
                            return true;
                        }
                        int location = mCatalogContentItemListView.getFirstVisiblePosition();
                        View firstView = mCatalogContentItemListView.getChildAt(location);
                        //这里找到真正第一个的view, 不计算高度为0的view
                        while (firstView != null
                                && (firstView.getHeight() == 0
                                || firstView.getVisibility() == View.GONE)) {
                            location++;
                            firstView = mCatalogContentItemListView.getChildAt(location);
                            if (location >= mCatalogContentItemListView.getChildCount()) {
                                break;
                            }
                        }
                        // totalHeight is the span from the top of the child at the first visible
                        // position to the bottom of the last child; with tops and bottoms of 0 and
                        // 2400 it is 2400, and against a 1800 px list the first page overflows.
                        int firstViewHeight = mCatalogContentItemListView.getChildAt(
                                mCatalogContentItemListView.getFirstVisiblePosition()).getTop();
                        int totalHeight = mCatalogContentItemListView.getChildAt(
                                mCatalogContentItemListView.getChildCount() - 1)
                                .getBottom() - firstViewHeight;
                        visibleItemCount = mCatalogContentItemListView.getLastVisiblePosition();
                        final int listViewHeight = mCatalogContentItemListView.getHeight();
                        if (totalHeight > listViewHeight) {
                            View lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                            if (lastView != null) {
                                //这里找到真正最后一个的view, 不计算高度为0的view
                                while (visibleItemCount >= 0
                                        && (lastView.getHeight() == 0
                                        || lastView.getVisibility() == View.GONE)) {
                                    visibleItemCount--;
                                    lastView = mCatalogContentItemListView.getChildAt(
                                            visibleItemCount);
                                }
                                int lastViewHeight = lastView.getHeight();
                                int lastViewTop = lastView.getBottom();
                                // lastViewTop holds the row's bottom edge, so this is the part of
                                // the last row still on screen: a 300 px row ending at 2000 in an
                                // 1800 px list gives 300 - 200 = 100.
                                firstPageLastItemOffset = lastViewHeight - (lastViewTop - listViewHeight);
                            }
                            Log.d(TAG, this + "  onPreDraw visibleItemCount :  " + visibleItemCount +
                                    " firstPageLastItemOffset : " + firstPageLastItemOffset + "  listViewHeight: " + listViewHeight +
                                    " lastView.getTop() :: " + lastView.getTop() + "  lastViewHeight :: " + lastView.getHeight() +
                                    " getSelectedItemPosition: " + mCatalogContentItemListView.getSelectedItemPosition() +
                                    " totalHeight : " + totalHeight
                            );
                        }
                        mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                }
        );
        mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The flags record on each idle stop whether the list sits beyond one list height
                // (2) or within it (1), and handleScroller reads them to decide between jumping to
                // the top and jumping back; each flag is set only when it is not already held.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 记录是否已滚出第一页
                    if (scrollOverFirstPage() && !hasScrollerFlag(2)) {
                        setScrollerFlag(2);
                    } else if (!scrollOverFirstPage() && !hasScrollerFlag(1)) {
                        setScrollerFlag(1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 记录item高度，用于计算滚动距离
                View item = mCatalogContentItemListView.getChildAt(0);
                // Only the current first visible row is recorded, so rows skipped over in one fast
                // scroll have no entry and count as 0 in getListViewScrollY.
                if (item != null) {
                    sparseArrayListViewItemHeight.put(firstVisibleItem, item.getHeight());
                }
            }

        });

        // Fresh fragment arguments win and are also kept as saveInstanceArguments; without them
        // the earlier saved copy is read using the same keys onSaveInstanceState writes.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            isElderlyArea = saveInstanceArguments.getBoolean("isElderlyArea", false);
            catalogID = saveInstanceArguments.getString("id");
            this.catalogItem = saveInstanceArguments.getParcelable("catalog");
        } else if (saveInstanceArguments != null) {
            isElderlyArea = saveInstanceArguments.getBoolean("isElderlyArea", false);
            catalogID = saveInstanceArguments.getString("id");
            this.catalogItem = saveInstanceArguments.getParcelable("catalog");
        }
        // A default adaptor is made only when none was set, so one passed to setAdaptor before
        // initView is kept.
        if (adaptor == null) {
            NewsListItemStyleAdaptor newsListAdapter = new NewsListItemStyleAdaptor(getActivity(), this);
            newsListAdapter.isElderlyArea = isElderlyArea;
            newsListAdapter.listView = mCatalogContentItemListView;
            adaptor = newsListAdapter;
        }

        if (componetContainer != null) {
            componetContainer.componentListItemStyleAdaptor.catalogItem = this.catalogItem;
        }
        setNid(catalogID);


        if (catalogItem != null) {
            // Catalog style 51 always gets the big-image adaptor, replacing any adaptor chosen
            // above, including one given through setAdaptor.
            if (catalogItem.getCatalogStyle() == 51) {
                adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
            }
        }
        // Headers are added in this order: location header, bubble header, then the component
        // container; onItemClick subtracts their total count to find the article row.
        addLBSChosoeHeader();

        if (getNavigate() != null) {
            if (getNavigate().getSpecial_effect() == 1) {
                //添加 搜狐气泡高度视图
                sohuHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.sohu_top_sign, null, false);
                mCatalogContentItemListView.addHeaderView(sohuHeaderView);
            }
        }
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);


        // Only the default style adaptor is given the catalog here; the style-51 adaptor received
        // it through its constructor.
        if (adaptor instanceof NewsListItemStyleAdaptor) {
            try {
                ((NewsListItemBaseAdaptor) adaptor).catalogItem = this.catalogItem;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, e.getMessage() + "");
            }
        }

        // matchLBSCataglogId may swap this id for the location data id before the first request.
        contentListCache.setCatalogId(catalogID);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);

        mXSmartRefreshLayout.setEnableLoadMore(true);
        mXSmartRefreshLayout.setEnableRefresh(true);
        // Both directions are enabled here and again in every success and fault, so disableRefresh
        // lasts only until the next response.
        mXSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        mCatalogContentItemListView.setOnItemClickListener(this);

        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the loading image retries only when the state view is not already
                // showing loading, which keeps taps from stacking refreshes.
                if (!currentState.equals("loading")) {
                    showStateView("loading", false);
                    onRefresh();
                }
            }
        });

        componetContainer.setmListView(mCatalogContentItemListView);
        componetContainer.setRootView(mRootView);

        setRefreshLayoutColor(mXSmartRefreshLayout, getNavigate());
    }

    /**
     * True once the estimated scroll distance exceeds one list height: rows 0 to 2 recorded at 600
     * px each and row 3 scrolled up by 100 give 1900, which beats an 1800 px list.
     */
    private boolean scrollOverFirstPage() {
        return (getListViewScrollY() > mCatalogContentItemListView.getHeight());
    }

    /**
     * Sums recorded heights of rows above the first visible one, then adds how far that row is
     * scrolled off; rows never recorded count as 0, so the result can be an underestimate.
     */
    private int getListViewScrollY() {
        int scrollY = 0;
        int currentPosition = mCatalogContentItemListView.getFirstVisiblePosition();//第一个可见item的索引
        for (int i = 0; i < currentPosition; i++) {
            scrollY += sparseArrayListViewItemHeight.get(i, 0);//获取每一项item的高度
        }
        View item = mCatalogContentItemListView.getChildAt(0);
        if (item != null) {
            // The first child's top is zero or negative when it is partly scrolled off, so
            // negating it adds the hidden part.
            scrollY += -item.getTop();
        }
        return scrollY;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on initView having already assigned the list view, since it is used here without
        // a null check.
        mCatalogContentItemListView.setVerticalScrollBarEnabled(false);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setDividerHeight(view.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.dimen1));
        if (hadChoosed) {
            SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView);
        } else {
            SecondFloorHandlerKt.navPaddingTopMatch(this);
        }
        // Set to false first so a list reused for another catalog does not keep an earlier true
        // value.
        mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, false);
        // Timeline styling applies only to catalog type "42" lists that are not style 51 and whose
        // navigate defines a selected font.
        boolean isFromTimeLineNav = catalogItem != null
                && catalogItem.getCatalogStyle() != 51
                && "42".equals(catalogItem.getCatalog_type())
                && getNavigate() != null
                && getNavigate().getFont_selected() != null;
        if (isFromTimeLineNav) {
            mCatalogContentItemListView.setTag(R.id.timeLineColor,
                    Nav2ParserKt.parseSelectedTxtColor(getNavigate(), view.getContext()));
            mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, true);
            mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed before doing the work so the divider is built only once, on
                            // the first pass where the list's measured width is known.
                            mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                            int itemWidth = mCatalogContentItemListView.getMeasuredWidth()
                                    - mCatalogContentItemListView.getPaddingStart()
                                    - mCatalogContentItemListView.getPaddingEnd();
                            // The divider is drawn across the list width minus both paddings, in
                            // the second color of the tab-layout color pair.
                            mCatalogContentItemListView.setDivider(ListDividerLayerUtilKt.generateDividerDrawable(view.getContext(),
                                    itemWidth, TabLayoutColorKt.getTabLayoutStateColor(view.getContext(), getNavigate().getSecond_navigate()).second));
                            // setDivider resets the divider height to the drawable's own height,
                            // so the one-dimen height is applied again afterwards.
                            mCatalogContentItemListView.setDividerHeight(view.getContext().getResources()
                                    .getDimensionPixelOffset(R.dimen.dimen1));
                            return true;
                        }
                    }
            );
        }

    }

    @Override
    public Navigate getNavigate() {
        // A navigate attached to the catalog takes priority over the one the parent fragment
        // supplies.
        if (catalogItem != null && catalogItem.getNavigate() != null)
            return catalogItem.getNavigate();
        return super.getNavigate();
    }

    protected void addLBSChosoeHeader(){
        // Only catalogs with a location item get the location chooser header, fixed at the
        // dime_fifty height.
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            int height = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader header = new LocationChooseHeader(getActivity());
            header.catalogItem = catalogItem;
            header.tag = FGTag.TagID;
            header.setVisiableHeight(height);
            mCatalogContentItemListView.addHeaderView(header);
        }
    }

    public void disableRefresh() {
        mXSmartRefreshLayout.setEnableRefresh(false);
        mXSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onAttach through registerMulti.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if (dataInvoker != null) {
            // Nulled after destroy so getNewsListData, which checks for null, sends nothing once
            // the fragment is gone.
            dataInvoker.destory();
            dataInvoker = null;
        }

        if (adaptor != null && adaptor.getListContentData() != null) {
            adaptor.getListContentData().clear();
        }

        attached = false;
        if (componetContainer != null) componetContainer.dispose();
        // Nulled so later lifecycle callbacks skip it through their null checks; onCreate builds a
        // new container.
        componetContainer = null;

        // The next first refresh after recreation again skips location relocation.
        isFirst = true;
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        // Positions include header views, so with two headers a tap at position 5 opens article 3;
        // taps on a header give a negative value and are ignored.
        int delta = arg2 - mCatalogContentItemListView.getHeaderViewsCount();
        if (delta < 0) {
            return;
        }

        // The cast assumes every adaptor row is an ArticleItem; the parent id is set to the
        // current catalog before the item is opened.
        ArticleItem item = (ArticleItem) adaptor.getItem(delta);
        item.setParentId(catalogID);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
    }

    @Override
    public void onPlayIcoClick(View icon, ViewGroup viewGroup, ArticleItem item) {
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }
        // The goods flag is true when the item has a non-empty goods id, and tapping outside the
        // player opens the article just as a row tap does.
        mVideoListPlayerUtil.setPlayerContainer(icon, viewGroup, !TextUtils.isEmpty(item.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);

            }
        });
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, item);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_catalog_itemcontent;
    }

    public void setAdaptor(BaseAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public final void onRefresh() {
        if (getActivity() == null) {
            return;
        }

        // Both flags are set before branching, so the location branch also counts as the first
        // load for onResume and choosed.
        attached = true;
        checkInited = true;

        boolean lbsAuto = new AppConfig(getActivity()).lbsIsAutoMode();
        boolean shouldRefreshLbs = lbsAuto && Utility.gpsIsOpen(getActivity());
        // Only a location catalog, on a refresh after the first, with auto location mode and GPS
        // on, refetches coordinates; that branch leaves the reload to LBSRefreshLocation, which is
        // handed this fragment.
        if (catalogItem != null
                && catalogItem.getLbsItem() != null
                && !isFirst
                && shouldRefreshLbs) {
            // 地理位置 栏目会重新获取坐标
            new LBSRefreshLocation(this).start(getActivity());
        } else {
            // The location branch requires isFirst to be false, so the first refresh always lands
            // here and clears it.
            isFirst = false;
            doRefresh();
        }
    }


    public void doRefresh() {
        // A pull while a page is already loading is dropped rather than queued.
        if (isLoading) return;

        // Prefetched pages belong to the old listing, so they are dropped and paging restarts at
        // page 1.
        contentListCache.clear();
        isLoading = true;
        pageNum = 1;

        //全屏播放器关闭
        if (componetContainer != null) {
            // Players in the header components are stopped because their views may be replaced by
            // the reload.
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
        }
        // When the adapter is still empty, cached first-page data is shown at once through the
        // normal success path, and the network request still follows. Success clears isLoading,
        // so it is set again: a load-more waits for the real first page.
        if (needCache()) {
            ArticleListData contentModel2 = CacheDataKt.readData(BaseNewsListFragment.this, catalogID, ArticleListData.class);
            // Cached data is shown only into an empty adaptor, so a pull on a filled list does not
            // flash stale rows; since pageNum is 1, success also writes the cached page back to
            // the cache.
            if (adaptor != null && adaptor.getCount() == 0 && dataCallback != null && contentModel2 != null
                    && contentModel2.articleList.size() > 0) {
                dataCallback.success(contentModel2);
                isLoading = true;
            }
        }

        // Always follows the cache step, so cached rows are replaced by the network result when it
        // arrives.
        getNewsListData();
    }

    /**
     * Subclasses return false to skip both reading the cached first page in doRefresh and saving
     * it in success.
     */
    protected boolean needCache() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered at attach and removed in onDestroy, so broadcasts reach the fragment for that
        // whole span.
        registerMulti();
    }

    @Override
    public void onPause() {
        if (mVideoListPlayerUtil != null) {
            // The page-pause flag is set before pausing the list player.
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }
        super.onPause();

        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
            // The header carousel player is paused only when the user did not pause it by hand,
            // mirroring the check in onResume.
            if (!MultiVideoMannager.getInstace().isHandPause) {
                //手点暂停 则不恢复播放
                componetContainer.mMultiVideoPlayer.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
            if (!MultiVideoMannager.getInstace().isHandPause) {
                //手点暂停 则不恢复播放
                componetContainer.mMultiVideoPlayer.onStart();
            }
        }

        // Looked up once and reused on later resumes.
        if (emptyTipsText == null) {
            emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText);
        }


        super.onResume();

        // A first load starts on resume only for a list that has never refreshed and is either the
        // chosen tab or the first one.
        if (!attached && (hadChoosed || navigateIndex == 0)) {
            onRefresh();
        }
        // The flag is set by the timer started in onStop; coming back from the background scrolls
        // to the top and refreshes, otherwise the list player only resumes its ad.
        if (isLocalRoregroundAutoRefresh) {
            toRefresh();
            isLocalRoregroundAutoRefresh = false;
        } else if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().adResume();
        }
    }

    private void registerMulti() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MultiUtils.outFullbord);
        intentFilter.addAction(MultiUtils.closeThe);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        stopThePlayer();

    }

    /**
     * isExcode makes the container stop run once until choosed or a closeThe broadcast clears it,
     * while the global hidden flag is set on every call.
     */
    private void stopThePlayer() {
        if (componetContainer != null) {
            if (!isExcode) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
                isExcode = true;
            }
        }

        MultiVideoMannager.getInstace().isHiden = true;
    }

    @Override
    public void choosed() {
        super.choosed();
        // Before the first refresh a chosen tab loads after a 500 ms delay; once checkInited is
        // true every later choice calls toRefresh, which scrolls up and reloads.
        if (getActivity() != null && !checkInited) {
            mRootView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                        }
                    },
                    500
            );
        }

        if (checkInited) {
            toRefresh();
        }


        if (getActivity() != null) {
            // Posted so the style is applied after the views already queued on the main thread
            // have run.
            mRootView.post(() -> SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView));
        }
        // Re-arms stopThePlayer for the next time this tab is left.
        isExcode = false;

        showBottomDivide();

    }

    /**
     * Hides the divider under the second-level tab bar only for navigates with special effect 1 or
     * 2 whose tabs are not on the toolbar; any other case, or an exception while checking, shows
     * it.
     */
    protected void showBottomDivide() {
        Fragment f = getRootFragment();
        if (f instanceof SecondNav) {
            SecondNav nav = (SecondNav) f;
            try {
                if (getNavigate() != null
                        && (getNavigate().getSpecial_effect() == 1 || getNavigate().getSpecial_effect() == 2)
                        && nav.getSecondTabIsNotOnToolBar()) {
                    nav.setTableBottomDivideVisible(false);
                } else {
                    nav.setTableBottomDivideVisible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                nav.setTableBottomDivideVisible(true);
            }

        }
    }

    boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:" + "setUserVisibleHint");
        // After the super call getUserVisibleHint reports the new value; becoming invisible stops
        // only the list player, not the header players that onHiddenChanged also stops.
        if (getUserVisibleHint()) {
            isVisible = true;
            Log.i("test", "player:" + "hiden?:visible");

        } else {
            //停止播放
            Log.i("test", "player:" + "hiden?:GONE");
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }

    /**
     * hidden 为true 时 停止播放
     *
     * @param hidden true if the fragment is now hidden, false otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("test", "player:" + "onHiddenChanged:" + hidden);

        // Hiding stops the list player, the header component players and marks the shared video
        // manager as hidden.
        if (hidden) {
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
            //停止播放
            if (componetContainer != null) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            MultiVideoMannager.getInstace().isHiden = true;

        }
    }

    /**
     * True once stopThePlayer has stopped the header players; choosed and the closeThe broadcast
     * set it back to false.
     */
    boolean isExcode = false;


    protected void getNewsListData() {
        // The id is resolved first so a location catalog requests its data id; nothing is sent
        // while the invoker is destroyed or no id is known.
        matchLBSCataglogId();
        if (dataInvoker != null && catalogID != null) {
            dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
        }
    }

    /***
     * 获取真正的数据id catalogId
     */
    protected final void matchLBSCataglogId() {
        // The location data id replaces catalogID for good, so the cache key, cached first page
        // and saved state all use it from then on.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
            contentListCache.setCatalogId(catalogID);
        }
    }

    @Override
    public final void onLoadMore() {
        if (isLoading) return;

        if (contentListCache.getCache2().containsKey(pageNum + 1)) {
            ArticleListData contentModel = (ArticleListData) contentListCache.getCache2().get(pageNum + 1);
            if (dataCallback != null && contentModel != null && contentModel.articleList.size() > 0) {
                pageNum++;
                isLoading = true;
                // The cached page goes through the same success path as a network result, which
                // also clears isLoading.
                dataCallback.success(contentModel);
                return;
            }
        }

        // Raised before the request so success appends and fault can step back to the page that
        // failed.
        pageNum++;
        isLoading = true;
        getNewsListData();
    }

    boolean chooseLocationVisible = false;

    @Override
    public void setChooseLocationVisible(boolean chooseLocationVisible) {
        this.chooseLocationVisible = chooseLocationVisible;
    }

    @Override
    public boolean getChooseLocationVisible() {
        return chooseLocationVisible;
    }

    @Override
    public View getInterceptView() {
        return mCatalogContentItemListView;
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        onLoadMore();
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    public final void f5() {
        // Jumps to the top first so the refresh header, started after 200 ms, is visible.
        mCatalogContentItemListView.setSelection(0);
        mXSmartRefreshLayout.autoRefresh(200);
    }

    @Override
    public final void gun() {
        // Saves the current spot and marks the list as at the top, so a later handleScroller
        // returns to where the user was.
        setScrollParams();
        setScrollerFlag(1);
        mCatalogContentItemListView.setSelection(0);

    }

    @Override
    public boolean handleScroller() {


        if (hasScrollerFlag(1)) {
            setScrollerFlag(2);
            mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);
            return true;
        } else if (hasScrollerFlag(2)) {
            setScrollParams();
            setScrollerFlag(1);
            mXSmartRefreshLayout.getRefreshKernel().moveSpinner(0, false);
            mCatalogContentItemListView.requestFocusFromTouch();
            mCatalogContentItemListView.setSelection(0);
        }

        return true;
    }


    // 保存滚动信息
    private void setScrollParams() {
        // The offset is updated only when a child exists; otherwise the previous offset stays
        // paired with the new position.
        lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        View firstView = mCatalogContentItemListView.getChildAt(0);
        if (firstView != null) {
            lastSelectedPositionOffset = firstView.getTop();
        }
    }

    /**
     * Set true by the timer started in onStop and consumed by the next onResume, which then
     * scrolls up and refreshes.
     */
    public boolean isLocalRoregroundAutoRefresh = false;

    /**
     * The live callback is told about each success and fault of the list request.
     */
    public void setLiveCall(LiveNavCall liveCall) {
        this.liveNavCall = liveCall;
    }

    LiveNavCall liveNavCall;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the keys initView reads back; isElderlyArea is not saved here.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for this request code are handed to the LBSChooseListener singleton
        // together with this fragment.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground arms the auto-refresh flag for the next resume.
        createAutoRefreshTimer();
    }

    public void createAutoRefreshTimer() {
        // The null check keeps repeated onStop calls from stacking timers; cancelAutoRefreshTimer
        // clears the reference so the next onStop can start a new one.
        if (autoRefreshTimerDisposable == null) {
            autoRefreshTimerDisposable = Observable.timer(100,
                    TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // After 100 ms on the main thread the flag is set once and the timer
                            // disposes itself.
                            if (!isLocalRoregroundAutoRefresh) {
                                isLocalRoregroundAutoRefresh = true;
                                cancelAutoRefreshTimer();
                            }
                        }
                    });
        }
    }

    public Disposable autoRefreshTimerDisposable = null;

    public void cancelAutoRefreshTimer() {
        if (autoRefreshTimerDisposable != null) {
            autoRefreshTimerDisposable.dispose();
            autoRefreshTimerDisposable = null;
        }
    }

    @Override
    public void toRefresh() {
        // Nothing happens while the fragment is detached or its activity is finishing.
        if (getActivity() == null || requireActivity().isFinishing()) return;
        if (mVideoListPlayerUtil != null && mVideoListPlayerUtil.getPlayer() != null) {
            mVideoListPlayerUtil.stopPlay();
        }
        // After 100 ms the list smooth-scrolls to the top over 100 ms, then 200 ms later
        // autoRefresh starts the refresh that reaches onRefresh through the listener set in
        // initView; each delayed step checks again because the fragment may be gone by then.
        mRootView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || requireActivity().isFinishing() || mCatalogContentItemListView == null) {
                            return;
                        }
                        mCatalogContentItemListView.smoothScrollToPositionFromTop(0, 0, 100);
                        mXSmartRefreshLayout.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mXSmartRefreshLayout != null) {
                                            mXSmartRefreshLayout.autoRefresh();
                                        }
                                    }
                                },
                                200
                        );
                    }
                },
                100
        );
    }

    /**
     * Inner class so success and fault can change the fragment's paging state, refresh layout and
     * state view directly; subclasses supply success, and fault is shared by every list type.
     */
    public abstract class BaseDataInvokeCallBack<T extends BaseMessageReciver>
            implements DataInvokeCallBack<T> {
        @Override
        public void fault(Object erroInfo) {
            // Re-enabled so a list that called disableRefresh can be pulled again after a failed
            // load.
            mXSmartRefreshLayout.setEnableLoadMore(true);
            mXSmartRefreshLayout.setEnableRefresh(true);
            Log.w("APPTAG", "fault" + erroInfo + "");
            if (liveNavCall != null) {
                liveNavCall.fault();
            }
            // Cleared before the state view is chosen so a retry tap or pull can start at once.
            isLoading = false;
            // This undoes the pageNum step taken by onLoadMore, so a retry asks for the same page.
            // A failed first-page refresh leaves it at 1, so a load-more after it asks for page 2.
            if (pageNum > 1) pageNum--;
            mXSmartRefreshLayout.finishRefresh();
            mXSmartRefreshLayout.finishLoadMore();

            // With an empty list, a non-null error shows the network state and a null one shows
            // the no-content state; a list that already has rows keeps them and just closes the
            // state view.
            if (erroInfo != null
                    && adaptor != null
                    && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                showStateView("network", false);
            } else if (adaptor != null
                    && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                // add empty state
                showStateView("noContent", false);
            } else {
                closeStateView();
            }
        }

    }

    /**
     * When false, success skips updating header components and always closes the state view, even
     * for an empty page.
     */
    protected boolean needUpdateComponent = true;

    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData contentModel) {
            mXSmartRefreshLayout.setEnableLoadMore(true);
            mXSmartRefreshLayout.setEnableRefresh(true);
            // Only page 1 is saved, as the raw response text, and doRefresh reads it back on the
            // next cold load.
            if (needCache() && pageNum == 1) {        //缓存第一页数据
                CacheDataKt.saveData(BaseNewsListFragment.this, catalogID, "" + contentModel.orginData + "");
            }
            if (liveNavCall != null) {
                liveNavCall.success(contentModel);
            }
            Log.w("APPTAG", "success");
            if (adaptor == null) {
                return;
            }
            isLoading = false;

            // Float buttons are shown or hidden on every page, based on the response's data
            // object.
            JSONObject data = contentModel.orginData.optJSONObject("data");
            if (FloatButtonGroup.haveFloatField(data)) {
                initFloatWin(data);
            } else {
                hideFloatWin();
            }
            // Page 1 replaces the list and rebuilds the header components; later pages only append
            // below.
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }
                if (needUpdateComponent) {
                    componetContainer.updateComponent(contentModel.componentItems);
                }
            }
            mXSmartRefreshLayout.finishLoadMore();
            // 设置是否有更多
            mXSmartRefreshLayout.setNoMoreData(!contentModel.haveMore());

            // 设置数据
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(contentModel.articleList);
            } else {
                adaptor.getListContentData().addAll(contentModel.articleList);
            }
            adaptor.notifyDataSetChanged();

            // The state view closes when components are not managed, when the list has rows, or
            // when the page brought components; an empty page with neither shows no-content.
            if (!needUpdateComponent || ((adaptor.getListContentData() != null && adaptor.getListContentData().size() != 0) || contentModel.componentItems.size() != 0)) {
                closeStateView();
            } else {
                showStateView("noContent", false);
            }
            // Prefetches the page after the one just shown: after page 1 it loads page 2, which
            // onLoadMore then finds in the cache.
            contentListCache.setPageNum(pageNum + 1);
            contentListCache.preload2();
        }

    }
}
