/*
 * Loads a live article's posts by the "id" extra and parses the JSON into LiveResponse with Gson.
 * It fills the list with a PicTextAdapter on the thread RxUtils's transformer picks, and the title
 * comes from the "title" extra. The subscription is kept so onDestroy can dispose it.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import android.os.Bundle;
import android.widget.ListView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.appcloud.project.gxapp.model.beans.LiveResponse;
import com.fenralia.appcloud.project.gxapp.view.adapter.PicTextAdapter;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

/** A live article's feed (extra "id"): its posts, newest first. */
public class GxLiveActivity extends BaseBackActivity {
    private Disposable disposable;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_gx_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView list = findViewById(R.id.liveFeed);
        // An absent id becomes 0 and is still sent. A failed request or parse only prints the
        // stack trace, and the list stays empty.
        disposable = DataInvokeUtil.getLanmeLorApi().getLiveFeed(getIntent().getLongExtra("id", 0))
                .map(json -> new Gson().fromJson(json.toString(), LiveResponse.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> list.setAdapter(new PicTextAdapter(this, response.data)), Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }
}
