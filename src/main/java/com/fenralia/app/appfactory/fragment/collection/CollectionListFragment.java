/*
 * Shows the signed-in user's saved articles as a paged, swipe-to-delete list and opens an entry
 * when it is tapped. Pull-to-refresh and onResume reset page to 1, and load-more advances it. All
 * three go through getCollectionData, which either replaces or appends the adapter's rows
 * depending on page. Both gestures are switched off while a request runs and switched back on from
 * its response or error, so a gesture cannot start a second request while one is running. A left
 * swipe reveals a single delete button, whose click removes the entry on the server and then from
 * the adapter.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionListMode;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CollectionListFragment extends BaseNavigateFragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Current page, counted from 1. It is sent with the next request and is also read in the
     * response handler to decide between replacing and appending rows.
     */
    private int page = 1;
    private int perPage = 20;
    private SwipeMenuListView listView;
    private XSmartRefreshLayout ptrLayout;
    private CollectionListAdapter adapter;
    private TextView emptyTipsText;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_collection_list;
    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.mLoadingView);
        emptyTipsText = findViewById(R.id.emptyTipsText);
        ptrLayout = findViewById(R.id.mXSmartRefreshLayout);
        listView = findViewById(R.id.mCatalogContentItemListView);
        ptrLayout.setEnableRefresh(true);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new CollectionListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Rows open their menu only when swiped to the left.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(this);
        // The creator adds exactly one item, so the delete button is always menu index 0, which
        // onMenuItemClick relies on.
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(0xFFFF3A30));
                deleteItem.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen60));
                deleteItem.setTitle(getContext().getResources().getString(R.string.shanchu));
                deleteItem.setTitleSize(Utility.px2DP(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.dimen16)));
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        // The loading state covers the list until the first response closes it or an error
        // replaces it.
        showStateView("loading", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so entries added or removed elsewhere show up when the user
        // returns.
        onRefresh(ptrLayout);
    }

    protected void getCollectionData() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // Guests get the empty-state message, and no request is made.
        if (!userInfo.isLogin()) {
            showStateView("noContent", false);
            emptyTipsText.setText(R.string.nocollectionnews);
            return;
        }
        DataInvokeUtil.getLanmeLorApi().getCollectionList(userInfo.getUserid(), page, perPage).compose(TransUtils.fastJSonTransform(CollectionListMode.class)).compose(RxUtils.schedulersTransformer()).subscribe(new BaseController().new BaseObserver<CollectionListMode>() {
            @Override
            public void onNext(CollectionListMode response) {
                closeStateView();
                ptrLayout.finishRefresh();
                ptrLayout.finishLoadMore();
                ptrLayout.setEnableRefresh(true);
                // When state is false only the refresh gesture comes back; load-more stays
                // disabled from the gesture that started the request.
                if (response.isState()) {
                    // More pages exist while the server's last page is past the current one:
                    // lastPage 3 with page 2 enables load-more, while lastPage 3 with page 3
                    // disables it.
                    boolean isLoadMore = response.getPaging().getLastPage() > response.getPaging().getPage();
                    ptrLayout.setEnableLoadMore(isLoadMore);
                    if (response.getData() != null && response.getData().getMeta() != null) {
                        List<CollectionMeta> metas = response.getData().getMeta();
                        // Page 1 replaces the whole list and later pages append to it; an empty
                        // first page shows the empty message instead of rows.
                        if (page == 1) {
                            if (metas.size() == 0) {
                                emptyTipsText.setText(R.string.nocollectionnews);
                                showStateView("noContent", false);
                            } else {
                                adapter.setMetas(metas);
                            }
                        } else {
                            adapter.addMetas(metas);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both gestures are re-enabled so the user can retry. A failed load-more takes its
                // page back, so the next attempt asks for it again.
                if (page > 1) page = page - 1;
                ptrLayout.setEnableLoadMore(true);
                ptrLayout.setEnableRefresh(true);
                ptrLayout.finishRefresh();
                ptrLayout.finishLoadMore();
                emptyTipsText.setText(R.string.nocollectionnews);
                showStateView("network", true);
            }
        });
    }

    private void deleteCollection(final CollectionMeta meta) {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        DataInvokeUtil.getLanmeLorApi().deleteCollection(meta.getId(), userInfo.getUserid(), "DELETE").compose(TransUtils.fastJSonTransform(BaseMode.class)).compose(RxUtils.schedulersTransformer()).subscribe(new BaseController().new BaseObserver<BaseMode>() {
            @Override
            public void onNext(BaseMode response) {
                if (response.isState()) {
                    // The row leaves the adapter's own list only after the server confirms the
                    // delete, so a failed call, whose onError does nothing, leaves the list as it
                    // was.
                    adapter.getMetas().remove(meta);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // The adapter position of the swiped row picks the collection record whose id is
                // sent for deletion.
                deleteCollection(adapter.getMeta(position));
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectionMeta meta = adapter.getMeta(position);
        ArticleItem articleItem = new ArticleItem();
        // The article id is the collected item's source id, not the collection record id that
        // deletion uses.
        articleItem.setId(meta.getSource_id());
        articleItem.setLogo(meta.getLogo());
        articleItem.setTitle(meta.getTitle());
        articleItem.setSummary(meta.getSummary());
        articleItem.setUrl(meta.getUrl());
        articleItem.setHtmlUrl(meta.getUrl());
        Pair<Integer, CatalogItem> result = convertToCatalogItem(meta.getSource(), meta.getType());
        articleItem.setType(result.first);
        // For source 6 the catalog item also carries the source id and title as catid and catname.
        // The object passed as the thing to open is the article only when the mapped type is 10;
        // otherwise it is the catalog item itself.
        if (meta.getSource() == 6) {
            result.second.setCatid(meta.getSource_id() + "");
            result.second.setCatname(meta.getTitle() + "");
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), result.first, articleItem.getType() == 10 ? articleItem : result.second, result.second);
        } else {
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), result.first, articleItem, result.second);
        }
    }

    // Maps the collection source to a catalog type and the item type used for opening it
    private Pair<Integer, CatalogItem> convertToCatalogItem(int source, int type) {
        CatalogItem item = new CatalogItem();
        // resultType starts as the raw type. Only sources 3, 4 and 5, and two type values of
        // source 6, replace it. For example, source 5 with any type yields catalog type "4" and
        // item type 8, and source 6 with type 100001 yields "16" and 10011. Source 6 with any
        // other type keeps that type, and unlisted sources get "1" with the type unchanged.
        int resultType = type;
        if (source == 3) {
            item.setCatalog_type("7");
            resultType = 1008611;
        } else if (source == 4) {
            item.setCatalog_type("36");
            resultType = 911;
        } else if (source == 5) {
            item.setCatalog_type("4");
            resultType = 8;
        } else if (source == 6) {
            item.setCatalog_type("16");
            if (type == 100001) {
                resultType = 10011;
            } else if (type == 100002) {
                resultType = 10010;
            }
        } else {
            item.setCatalog_type("1");
        }
        return new Pair(resultType, item);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both gestures stay off until onNext or onError in getCollectionData turns them back on.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        page = page + 1;
        getCollectionData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        // Resetting to 1 makes the response replace the adapter's rows rather than append to them.
        page = 1;
        getCollectionData();
    }

}
