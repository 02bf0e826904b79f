/*
 * Shows a paged list of article titles under a component page. A tab component sends the chosen
 * catalog as a local broadcast whose action is this page's tag; the receiver calls updateData,
 * which asks NewsListDataInvoker for page 1 of 15 articles, and loadMore asks for the next page.
 * The success callback clears the rows on page 1 and then appends, and a failed later page steps
 * page back. The receiver is registered in the constructor, so dispose must be called to
 * unregister it and end the invoker.
 */
package com.fenralia.app.newsmodule.fragment.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.view.XSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The list under a component page's components: the articles of the catalog that a tab component
 * chose (sent as a broadcast with the page's tag) or of the page's own catalog, paged, with load-more.
 */
public class BottomComponentChooseUtils {
    /**
     * Items asked per request: page n requests up to 15 articles.
     */
    private static final int PAGE_SIZE = 15;
    /** The broadcast action the tab components send the chosen catalog with: the page's tag. */
    public final String CHOOSE_CPNAV;
    /**
     * Group clicks open the tapped article; the list never expands because every article has no
     * children.
     */
    public ExpandableListView mCatalogContentItemListView;
    public Activity activity;
    public PlayClickListener playClickListener;
    public VideoListPlayerUtil mVideoListPlayerUtil;
    public CatalogItem catalogItem;
    /**
     * One adaptor lives as long as this helper; the rows are cleared and refilled rather than
     * replaced.
     */
    public final NewsListAdaptor newsListItemStyleAdaptor = new NewsListAdaptor();
    public NewsListDataInvoker newsListDataInvoker;
    private final XSmartRefreshLayout refreshLayout;
    /**
     * 1-based page of the last request made; loadMore raises it before asking and fault lowers it
     * again.
     */
    private int page = 1;

    /**
     * Kept in a field so dispose can unregister the same receiver object that the constructor
     * registered.
     */
    private final BroadcastReceiver chooseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the chosen CatalogItem as a Parcelable under "data".
            updateData(intent.getParcelableExtra("data"));
        }
    };

    public BottomComponentChooseUtils(XSmartRefreshLayout refreshLayout, Activity activity, ExpandableListView listView,
                                      String tag, ComponentContainer componentContainer) {
        this.refreshLayout = refreshLayout;
        this.activity = activity;
        this.mCatalogContentItemListView = listView;
        this.CHOOSE_CPNAV = tag;
        // Returning true marks the click as handled, so the list does not try to expand the group.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            ArticleItem item = newsListItemStyleAdaptor.getGroup(groupPosition);
            NewsItemClickUtils.OpenItemNewsHandle(this.activity, item.getType(), item, catalogItem);
            return true;
        });
        // Local broadcasts stay inside this app; the filter's action is the page's tag, so only
        // broadcasts for this page reach it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(chooseReceiver, new IntentFilter(tag));
        initNewsList();
    }

    public void initNewsList() {
        newsListDataInvoker = new NewsListDataInvoker(new DataInvokeCallBack<ArticleListData>() {
            @Override
            public void success(ArticleListData data) {
                // A page-1 reply clears the old rows first, so a new catalog replaces the list
                // instead of appending to it.
                if (page == 1) initAdapter();
                newsListItemStyleAdaptor.add(data.articleList);
                refreshLayout.finishLoadMore();
                // Turns off load-more when the reply says no further page exists.
                refreshLayout.setNoMoreData(!data.haveMore());
            }

            @Override
            public void fault(Object error) {
                // A failed page 3 puts page back to 2, so the next loadMore asks for page 3 again;
                // page 1 is never lowered to 0.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
            }
        });
    }

    /** Empties the list for a new first page. */
    public void initAdapter() {
        // The success callback calls this only while page is already 1, so this assignment leaves
        // it unchanged there.
        page = 1;
        // Both lists are cleared together to keep group index i matched to children index i.
        newsListItemStyleAdaptor.baseExpandableListParents.clear();
        newsListItemStyleAdaptor.baseExpandableLisChilds.clear();
        newsListItemStyleAdaptor.notifyDataSetChanged();
    }

    /** Shows the first page of the catalog. */
    public void updateData(CatalogItem catalog) {
        // The adaptor holds the same catalog, so rows and clicks refer to the catalog being shown.
        catalogItem = catalog;
        newsListItemStyleAdaptor.catalogItem = catalog;
        page = 1;
        // Makes a new invoker if none exists or the old one was disposed, so a catalog chosen
        // after dispose can still load.
        if (newsListDataInvoker == null || newsListDataInvoker.isDisposed()) initNewsList();
        newsListDataInvoker.getArticleListById(catalog.getCatid(), page, PAGE_SIZE, true, "");
    }

    public void loadMore() {
        // Before any catalog is chosen, or once the invoker is disposed, only the load-more
        // spinner is ended.
        if (catalogItem == null || newsListDataInvoker == null || newsListDataInvoker.isDisposed()) {
            refreshLayout.finishLoadMore();
            return;
        }
        // Pre-increment: with page 1 shown this asks for page 2, and the fault callback undoes the
        // step if it fails.
        newsListDataInvoker.getArticleListById(catalogItem.getCatid(), ++page, PAGE_SIZE, false, "");
    }

    public void dispose() {
        // Must run when the page goes away, since the broadcast manager keeps the registered
        // receiver until then.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(chooseReceiver);
        if (newsListDataInvoker != null) newsListDataInvoker.destory();
    }

    /** The article rows: each article a group (its title), with no children. */
    public static class NewsListAdaptor extends BaseExpandableListAdapter {
        public CatalogItem catalogItem;
        public final List<ArticleItem> baseExpandableListParents = new ArrayList<>();
        public final List<List<ArticleItem>> baseExpandableLisChilds = new ArrayList<>();

        /**
         * Adds one empty children list per article, so both lists stay the same size and
         * getChildrenCount returns 0 for each group.
         */
        void add(List<ArticleItem> articles) {
            for (ArticleItem article : articles) {
                baseExpandableListParents.add(article);
                baseExpandableLisChilds.add(new ArrayList<>());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return baseExpandableListParents.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Reads the children list at the same index as the group, which add keeps in step.
            return baseExpandableLisChilds.get(groupPosition).size();
        }

        @Override
        public ArticleItem getGroup(int groupPosition) {
            return baseExpandableListParents.get(groupPosition);
        }

        @Override
        public ArticleItem getChild(int groupPosition, int childPosition) {
            return baseExpandableLisChilds.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions are used as ids, so they change when rows are cleared; hasStableIds
            // returns false to match.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return row(getGroup(groupPosition), convertView, parent);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return row(getChild(groupPosition, childPosition), convertView, parent);
        }

        private View row(ArticleItem item, View convertView, ViewGroup parent) {
            // A recycled TextView is reused; any other view is ignored and a new TextView is made.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            // 12dp turned into pixels for this screen: at density 2.0 this gives 24 px of padding
            // on every side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            // Size in sp follows the user's font scale setting.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setText(item.getTitle());
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
