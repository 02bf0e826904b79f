/*
 * Shows the articles of one map place as a list, ordered by publish date from newest to oldest,
 * with type 3 and 15 articles moved ahead of all others. onCreate reads the optional catalog extra
 * and the show flag, binds the views and then calls initView. initView reads the article response
 * from the launching intent, sizes the list container by article count and hands the ordered list
 * to MapAdapter. Tapping view_popup closes the screen, and closing plays the interact_dialog_hide
 * exit animation.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.MapListResponse;
import com.fenralia.appcloud.project.gxapp.model.beans.MapResponse;
import com.fenralia.appcloud.project.gxapp.model.event.EventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.adapter.MapAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapListActivity extends AppCompatActivity implements View.OnClickListener {
    ListView lvMapList;
    RelativeLayout rlMap;
    View view_popup;
    private SizeUtils sizeUtils;
    private HomeWatcherReceiver mHomeWatcherReceiver = null;
    private boolean show = false;
    CatalogItem catalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // MapFragment puts a null catalog here when it has no arguments, so this can still be
            // null after the read.
            catalog = extras.getParcelable("catalog");
        }

        // An empty CatalogItem stands in so MapAdapter is never built with a null catalog.
        if (catalog == null) {
            catalog = new CatalogItem();
        }

        sizeUtils = new SizeUtils(this);
        lvMapList = findViewById(R.id.lv_mapList);
        rlMap = findViewById(R.id.rl_map);
        view_popup = findViewById(R.id.view_popup);
        view_popup.setOnClickListener(this);
        show = getIntent().getBooleanExtra("show", false);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts a new event on the greenrobot default bus; MapFragment's
        // onEvent(EventBus) subscriber receives it on the main thread.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBus());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initView() {
        // Precondition: the intent carries this response under the same key MapFragment's marker
        // listener uses; it is read with no null check.
        MapListResponse mapListResponse = getIntent().getParcelableExtra("");
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is then overwritten in every
        // branch.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // Three height tiers: more than two articles, exactly two, and zero or one. Each tier sums
        // two dimension resources.
        if (mapListResponse.getListBeans().size() > 2) {
            int height = getResources().getDimensionPixelOffset(R.dimen.dime_140) + getResources().getDimensionPixelOffset(R.dimen.dimen_145dp);
            params.height = height;
        } else if (mapListResponse.getListBeans().size() == 2) {
            int height = getResources().getDimensionPixelOffset(R.dimen.dimen150) + getResources().getDimensionPixelOffset(R.dimen.dimen40);
            params.height = height;
        } else {
            int height = getResources().getDimensionPixelOffset(R.dimen.dimen45) + getResources().getDimensionPixelOffset(R.dimen.dimen50);
            params.height = height;
        }
        rlMap.setLayoutParams(params);
        List<MapResponse.ReturnDataBean.ArticleListBean> listBeans = new ArrayList<>();
        List<String> times = new ArrayList<>();
        // Collects each distinct publish date once; List.contains makes this a linear scan per
        // article.
        for (MapResponse.ReturnDataBean.ArticleListBean listBean : mapListResponse.getListBeans()) {
            if (!times.contains(listBean.getPublishDate())) times.add(listBean.getPublishDate());
        }
        // Dates are sorted as strings, which matches time order only when every date has the same
        // fixed-width layout.
        Collections.sort(times);
        // newest first
        for (int i = times.size() - 1; i >= 0; i--) {
            // Groups articles date by date and keeps response order within a date. Example: dates
            // B, A, B with A before B gives times [A, B], so the output is the first and third
            // articles, then the second.
            for (MapResponse.ReturnDataBean.ArticleListBean listBean : mapListResponse.getListBeans()) {
                if (listBean.getPublishDate().equals(times.get(i))) {
                    listBeans.add(listBean);
                }
            }
        }
        // types 3 and 15 go before the other articles
        List<MapResponse.ReturnDataBean.ArticleListBean> dieliListBeans = new ArrayList<>();
        List<MapResponse.ReturnDataBean.ArticleListBean> articleListBeans = new ArrayList<>();
        // A stable split that keeps the date order inside each group.
        for (int i = 0; i < listBeans.size(); i++) {
            if (listBeans.get(i).getType() == 3 || listBeans.get(i).getType() == 15) {
                dieliListBeans.add(listBeans.get(i));
            } else {
                articleListBeans.add(listBeans.get(i));
            }

        }
        // Appending the other articles after the type 3 and 15 group gives, for example, types [1,
        // 3, 15, 2] becoming [3, 15, 1, 2].
        dieliListBeans.addAll(articleListBeans);
        MapAdapter mapAdapter = new MapAdapter(this, catalog, dieliListBeans);
        // The adapter's count is set explicitly to the merged list size.
        mapAdapter.setCount(dieliListBeans.size());
        lvMapList.setAdapter(mapAdapter);
        mapAdapter.notifyDataSetChanged();
    }

    /**
     * Recognises a close-system-dialogs broadcast whose reason extra is homekey.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_popup) {
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so failures are caught and
        // logged.
        if (mHomeWatcherReceiver != null) {
            try {
                unregisterReceiver(mHomeWatcherReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including a tap on view_popup, uses no enter animation and
        // interact_dialog_hide as the exit animation.
        overridePendingTransition(0, R.anim.interact_dialog_hide);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back path applies the same exit animation as finish.
        overridePendingTransition(0, R.anim.interact_dialog_hide);
    }
}
