/*
 * Lists the tips the signed-in user sent. onCreate requests them by user id, and on a reply builds
 * a TipAdapter over the objects in data.meta. Each row shows a tip's title and, in a nested
 * three-column grid, its medias parsed with Gson into BaoNiaoMedia. The request's Disposable is
 * kept in a field and disposed in onDestroy, so a late reply does not touch a destroyed screen.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoListGridAdapter
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoMedia
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/** The news tips the user sent, each with its pictures and videos in a grid of three. */
class MyBaoLiaoListActivity : BaseBackActivity() {
    /**
     * Set once in onCreate; nullable so onDestroy can run safely if the request was never started.
     */
    private var disposable: Disposable? = null

    override fun getLayoutResID() = R.layout.activity_my_baoliao_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "title" extra gives an empty title rather than null.
        title = intent.getStringExtra("title") ?: ""
        val list = findViewById<RecyclerView>(R.id.baoliaoList)
        list.layoutManager = LinearLayoutManager(this)
        // The user id comes from the stored UserInfo, so the list shown depends on which account
        // is signed in.
        disposable = DataInvokeUtil.getLanmeLorApi().getMyBaoLiaoList(UserInfo.getUserInfo(this).userid)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                val meta = json.optJSONObject("data")?.optJSONArray("meta")
                // When data or meta is absent, the length falls back to 0, so the range 0 until 0
                // is empty and meta!! is never reached; with three entries, indices 0, 1 and 2
                // become the three rows.
                list.adapter = TipAdapter((0 until (meta?.length() ?: 0)).map { meta!!.getJSONObject(it) })
            }) { it.printStackTrace() }
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops the subscribe callback from setting an adapter on
        // a list whose screen is gone.
        disposable?.dispose()
        super.onDestroy()
    }

    private inner class TipAdapter(val tips: List<JSONObject>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.my_baoliao_item, parent, false)
            // The grid layout manager is set once per created holder, not per bind, since each
            // row's nested list keeps it while rows are reused.
            view.findViewById<RecyclerView>(R.id.baoliaoMedia).layoutManager = GridLayoutManager(parent.context, 3)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.baoliaoTitle).text = tips[position].optString("title")
            // A tip with no "medias" array is parsed from "[]", giving an empty array instead of
            // null, which the visibility check below relies on.
            val medias = Gson().fromJson(tips[position].optJSONArray("medias")?.toString() ?: "[]", Array<BaoNiaoMedia>::class.java)
            val grid = holder.itemView.findViewById<RecyclerView>(R.id.baoliaoMedia)
            // A new grid adapter is made on every bind, so a reused row never keeps the media of
            // the tip it showed before.
            grid.adapter = BaoLiaoListGridAdapter(this@MyBaoLiaoListActivity, 3).apply { data.addAll(medias) }
            // An empty grid is removed from layout with GONE so a text-only tip takes no media
            // space.
            grid.visibility = if (medias.isEmpty()) View.GONE else View.VISIBLE
        }

        override fun getItemCount() = tips.size
    }
}
