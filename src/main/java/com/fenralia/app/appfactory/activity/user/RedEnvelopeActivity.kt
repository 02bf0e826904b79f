/*
 * Shows the user's red envelopes in a RecyclerView. onCreate binds a BaseAdapter whose rows are
 * MyWaitRedEnvelopeViewHolder items. It then asks the server for the signed-in user's envelopes on
 * RxUtils' schedulers and appends what data.meta holds. The subscription is kept in a field so
 * that onDestroy can dispose of it.
 */
package com.fenralia.app.appfactory.activity.user

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.MyWaitRedEnvelopeViewHolder
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import io.reactivex.disposables.Disposable

/** The user's red envelopes; one not yet claimed is claimed with a tap. */
class RedEnvelopeActivity : BaseBackActivity() {
    /**
     * Set by onCreate; disposing of it in onDestroy stops a late reply from reaching the adapter
     * of a closed screen.
     */
    private var disposable: Disposable? = null

    override fun getLayoutResID() = R.layout.activity_red_envelope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.my_red_envelope)
        val adapter = BaseAdapter<RedEnvelopeData>(R.layout.red_envelope_item) { MyWaitRedEnvelopeViewHolder(it) }
        findViewById<RecyclerView>(R.id.redEnvelopeList).apply {
            layoutManager = LinearLayoutManager(this@RedEnvelopeActivity)
            this.adapter = adapter
        }
        // A failed request is only printed, so the list stays empty.
        disposable = DataInvokeUtil.getLanmeLorApi().getRedEnvelopes(UserInfo.getUserInfo(this).userid)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                val meta = json.optJSONObject("data")?.optJSONArray("meta")?.toString() ?: "[]"
                // A reply lacking data or meta becomes "[]" and adds nothing; rows are appended,
                // not replaced.
                adapter.data.addAll(Gson().fromJson(meta, Array<RedEnvelopeData>::class.java))
                adapter.notifyDataSetChanged()
            }) { it.printStackTrace() }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
