/*
 * Shows two lists. The message home comes through OrgMsgHomeAdapter, with a single OrgMsgHome
 * entry that holds the unread count. The members list is built from getOrgMembers. The members
 * request runs once in onCreate, and the count request runs on every onResume. Both use the
 * signed-in user's id and go into one CompositeDisposable, which onDestroy clears. Missing JSON
 * falls back to an empty array or zero, and errors are only printed.
 */
package com.torvarex.project.yunfu.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.YunfuAdapterAddmemberBinding
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import com.torvarex.project.yunfu.adapter.AddMemberItemHolder
import com.torvarex.project.yunfu.adapter.OrgMsgHome
import com.torvarex.project.yunfu.adapter.OrgMsgHomeAdapter
import com.torvarex.project.yunfu.model.QueryMemberItem
import io.reactivex.disposables.CompositeDisposable

/** The message home: the organisation messages (with the unread count), and the members of the user's organisations. */
class YunFuMsgHomeActivity : BaseBackActivity() {
    /**
     * Holds every request, so onDestroy can dispose the ones still running.
     */
    private val requests = CompositeDisposable()
    private lateinit var home: OrgMsgHomeAdapter

    override fun getLayoutResID() = R.layout.activity_yunfu_msg_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.yunfu_msg_home)
        // Created before any request, so onResume's callback has an adapter to fill.
        home = OrgMsgHomeAdapter(this)
        findViewById<RecyclerView>(R.id.msgHomeList).apply {
            layoutManager = LinearLayoutManager(this@YunFuMsgHomeActivity)
            adapter = home
        }
        val members = findViewById<RecyclerView>(R.id.memberList)
        members.layoutManager = LinearLayoutManager(this)
        // Reads data → meta; a missing data or meta parses "[]" into an empty member list.
        requests.add(DataInvokeUtil.getYunFuTongApi().getOrgMembers(UserInfo.getUserInfo(this).userid)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                val list = Gson().fromJson(json.optJSONObject("data")?.optJSONArray("meta")?.toString() ?: "[]", Array<QueryMemberItem>::class.java)
                // The adapter wraps the parsed array directly, so each response replaces the whole
                // adapter.
                members.adapter = object : RecyclerView.Adapter<AddMemberItemHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddMemberItemHolder {
                        val binding = YunfuAdapterAddmemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        return AddMemberItemHolder(binding.root, binding)
                    }

                    // Each row binds one QueryMemberItem through AddMemberItemHolder.
                    override fun onBindViewHolder(holder: AddMemberItemHolder, position: Int) = holder.setData(list[position])

                    override fun getItemCount() = list.size
                }
            }) { it.printStackTrace() })
    }

    /** The unread count, again each time the home shows (reading the list clears it). */
    override fun onResume() {
        super.onResume()
        requests.add(DataInvokeUtil.getYunFuTongApi().getOrgMsgCount(UserInfo.getUserInfo(this).userid)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                home.data.clear()
                // A missing data object or count shows 0.
                home.data.add(OrgMsgHome(json.optJSONObject("data")?.optInt("count") ?: 0))
                home.notifyDataSetChanged()
            }) { it.printStackTrace() })
    }

    override fun onDestroy() {
        // Disposes every pending request, so no callback runs against the finished activity.
        requests.clear()
        super.onDestroy()
    }
}
