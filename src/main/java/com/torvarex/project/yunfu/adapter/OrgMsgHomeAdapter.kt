package com.torvarex.project.yunfu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.yunfu.activity.YunFuOrgMsgListActivity
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.YunfuAdapterMsghomeOrgmsgBinding

class OrgMsgHomeAdapter(context: Context) : BaseRecyclerAdapterX<OrgMsgHome>(context) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val binding = YunfuAdapterMsghomeOrgmsgBinding.inflate(
            LayoutInflater.from(
                context
            ), parent, false
        )
        return OrgMsgCountHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is OrgMsgCountHolder) {
            val data = getItem(position)
            holder.setData(data)
        }
    }

    override fun onItemClick(position: Int, item: OrgMsgHome?) {
        super.onItemClick(position, item)
        context.startActivity(YunFuOrgMsgListActivity::class.java)
    }
}
