package com.torvarex.project.yunfu.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.databinding.YunfuAdapterMsghomeOrgmsgBinding

class OrgMsgCountHolder(itemView: View, var binding: YunfuAdapterMsghomeOrgmsgBinding) :
    RecyclerView.ViewHolder(itemView) {

    fun setData(item: OrgMsgHome) {
        if (item.msgCount <= 0) {
            binding.unReadMsgCount.visibility = View.GONE
        } else {
            binding.unReadMsgCount.text = "${item.msgCount}"
            binding.unReadMsgCount.visibility = View.VISIBLE
        }
    }
}
