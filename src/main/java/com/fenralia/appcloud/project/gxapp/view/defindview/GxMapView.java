package com.fenralia.appcloud.project.gxapp.view.defindview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.appcloud.project.gxapp.model.beans.MapListResponse;
import com.fenralia.appcloud.project.gxapp.model.beans.MapResponse;
import com.fenralia.appcloud.project.gxapp.view.activity.MapListActivity;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the map SDK's view (a map renderer is not rebuilt): the places of the page's
 * catalog articles, a marker each with its article count; a tap opens the place's articles.
 */
public class GxMapView extends LinearLayout {

    public GxMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Fragment page = FragmentManager.findFragment(this);
        CatalogItem catalog = page.getArguments() == null ? null : page.getArguments().getParcelable("catalog");
        if (catalog == null) return;
        DataInvokeUtil.getLanmeLorApi().getContentList(catalog.getCatid(), 1, 300, "android")
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> showPlaces(catalog, json.optJSONObject("data").optJSONArray("meta")), Throwable::printStackTrace);
    }

    private void showPlaces(CatalogItem catalog, JSONArray meta) {
        Map<String, List<MapResponse.ReturnDataBean.ArticleListBean>> places = new LinkedHashMap<>();
        for (int i = 0; meta != null && i < meta.length(); i++) {
            MapResponse.ReturnDataBean.ArticleListBean bean = new Gson().fromJson(meta.optJSONObject(i).toString(),
                    MapResponse.ReturnDataBean.ArticleListBean.class);
            if (bean.getPlace() != null) {
                places.computeIfAbsent(bean.getPlace(), place -> new ArrayList<>()).add(bean);
            }
        }
        removeAllViews();
        for (Map.Entry<String, List<MapResponse.ReturnDataBean.ArticleListBean>> place : places.entrySet()) {
            TextView marker = new TextView(getContext());
            marker.setText(place.getKey() + " (" + place.getValue().size() + ")");
            marker.setPadding(32, 24, 32, 24);
            marker.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), MapListActivity.class)
                    .putExtra("catalog", catalog).putExtra("", new MapListResponse(place.getValue()))));
            addView(marker);
        }
    }
}
