/*
 * Shows the first page of recommended accounts under a title bar whose more-button reads 更多. It
 * requests page 1 with 20 items using the stored user's content-platform token and parses the
 * reply into GuanZhuModel with Gson. The page records go to ShanShiPinRecommendAdapter, and the
 * more-button opens ShanShiPinAttentionMoreActivity.
 */
package com.lanmelor.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.activity.TitleActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendAdapter
import io.reactivex.disposables.Disposable

/** The follow page: the recommended accounts, each with its follow button; 更多 opens all accounts by tag. */
class MySubscribeActivity : TitleActivity() {
    private var disposable: Disposable? = null

    override fun getLayoutResID() = R.layout.fragment_zhi_hu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMoreText("更多")
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        // Errors only print their stack trace. The request is kept in disposable so that leaving
        // the screen cancels it before the result can touch the list.
        disposable = DataInvokeUtil.getLanmeLorApi().getFollowList(1, 20, UserInfo.getUserInfo(this).cmsAccessToken)
            .map { Gson().fromJson(it.toString(), GuanZhuModel::class.java) }
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ list.adapter = ShanShiPinRecommendAdapter(this, it.data.pageRecords) }) { it.printStackTrace() }
    }

    override fun moreClicked() {
        ShanShiPinAttentionMoreActivity.start(this)
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
