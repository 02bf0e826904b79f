/*
 * Fetches the signed-in user's organisation messages once in onCreate. It parses data → meta into
 * OrgMsgListItem objects with Gson and shows them in an inline adapter of
 * OrgMsgInvalidateTypeHolder rows. Each row gets its message, and also its audit log when that log
 * has entries. The single request is kept so onDestroy can dispose it.
 */
package com.torvarex.project.yunfu.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.YunfuAdapterOrgmsgItemBinding
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import com.torvarex.project.yunfu.adapter.OrgMsgInvalidateTypeHolder
import com.torvarex.project.yunfu.model.OrgMsgListItem
import io.reactivex.disposables.Disposable

/** The organisation messages: each join request with its applicant, its state, and its audit timeline. */
class YunFuOrgMsgListActivity : BaseBackActivity() {
    /**
     * Null until onCreate subscribes.
     */
    private var disposable: Disposable? = null

    override fun getLayoutResID() = R.layout.activity_yunfu_org_msg_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.yunfu_org_msg)
        val list = findViewById<RecyclerView>(R.id.orgMsgList)
        list.layoutManager = LinearLayoutManager(this)
        disposable = DataInvokeUtil.getYunFuTongApi().getOrgMsgs(UserInfo.getUserInfo(this).userid)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                val msgs = Gson().fromJson(json.optJSONObject("data")?.optJSONArray("meta")?.toString() ?: "[]", Array<OrgMsgListItem>::class.java)
                list.adapter = object : RecyclerView.Adapter<OrgMsgInvalidateTypeHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrgMsgInvalidateTypeHolder {
                        val binding = YunfuAdapterOrgmsgItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        return OrgMsgInvalidateTypeHolder(binding.root, binding)
                    }

                    override fun onBindViewHolder(holder: OrgMsgInvalidateTypeHolder, position: Int) {
                        holder.setData(msgs[position])
                        // Null or empty logs skip setMsgLog.
                        msgs[position].logs?.takeIf { it.isNotEmpty() }?.let { holder.setMsgLog(msgs[position], it) }
                    }

                    override fun getItemCount() = msgs.size
                }
            }) { it.printStackTrace() }
    }

    override fun onDestroy() {
        // Stops the request if it is still running, so its callback does not set an adapter on a
        // destroyed screen.
        disposable?.dispose()
        super.onDestroy()
    }
}
