/*
 * Fetches articles from the CMS, groups them by place and draws one map marker per place with its
 * article count. initData calls getPoint, and the async success callback rebuilds both the places
 * map and the markers. Tapping a marker opens MapListActivity with that place's current article
 * list and the catalog argument. The places map is the state the callback writes and the marker
 * listener reads.
 */
package com.fenralia.appcloud.project.gxapp.view.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.MapListResponse;
import com.fenralia.appcloud.project.gxapp.model.beans.MapResponse;
import com.fenralia.appcloud.project.gxapp.model.event.EventBus;
import com.fenralia.appcloud.project.gxapp.model.event.LoginEventBus;
import com.fenralia.appcloud.project.gxapp.model.event.TextViewEventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.TimeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.MapListActivity;
import com.fenralia.appcloud.project.gxapp.view.base.BaseFragment;
import com.fenralia.appcloud.project.gxapp.view.defindview.GxMapView;
import com.fenralia.appcloud.project.gxapp.view.defindview.GxMarqueeView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapFragment extends BaseFragment implements View.OnClickListener, GxMarqueeView.OnMargueeListener {
    boolean isFirstLoc = true;
    private GxMapView mapView;
    /** The places on the map, each with its articles. */
    private final Map<String, List<MapResponse.ReturnDataBean.ArticleListBean>> places = new LinkedHashMap<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_map;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextViewEventBus text) {
    }

    private void getPoint() {
        // Requests page 1 with up to 300 articles for the tenant in the time window built by
        // TimeUtils; no further pages are requested.
        RequestParams params = new RequestParams(GXConfig.host_cms + "/api/articles/getArticleList");
        params.addParameter("page", 1);
        params.addParameter("pageSize", 300);
        params.addParameter("tenantId", GXConfig.tenantid);
        params.addParameter("localeFlag", "Y");
        params.addParameter("startTime", TimeUtils.getPastDate(14));
        params.addParameter("endTime", TimeUtils.getNowTime());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // each place is a marker with its articles
                places.clear();
                // Both the map and the markers are cleared first so that a repeat load does not
                // duplicate markers.
                mapView.clear();
                // Articles with a null place are skipped. Example: three articles at P, one at Q
                // and one with no place give markers P with 3 and Q with 1.
                for (MapResponse.ReturnDataBean.ArticleListBean article : new Gson().fromJson(result, MapResponse.class).getReturnData().getArticleList()) {
                    if (article.getPlace() != null) places.computeIfAbsent(article.getPlace(), place -> new ArrayList<>()).add(article);
                }
                for (Map.Entry<String, List<MapResponse.ReturnDataBean.ArticleListBean>> place : places.entrySet()) {
                    mapView.addMarker(place.getKey(), place.getValue().size());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and any earlier markers and places stay as they were.
                Log.w("APPTAG", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.w("APPTAG", cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initView(View rootView) {
        // The root view is cast, so fragment_map's root must be a GxMapView.
        mapView = (GxMapView) rootView;
        // The listener looks up the clicked place's list when the click happens, so it reflects
        // the latest load. The catalog is null when there are no arguments, and the response key
        // matches the one MapListActivity reads.
        mapView.setOnMarkerClickListener(place -> startActivity(new Intent(getContext(), MapListActivity.class)
                .putExtra("catalog", getArguments() == null ? null : (CatalogItem) getArguments().getParcelable("catalog"))
                .putExtra("", new MapListResponse(places.get(place)))));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBus event) {
        // Receives the event posted by MapListActivity.onResume and calls this fragment's
        // onResume, which here only calls super.
        onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginEventBus event) {
    }


    @Override
    protected void initData() {
        // getPoint's callback uses mapView, so initView must have run before this.
        getPoint();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRollOver() {

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

}
