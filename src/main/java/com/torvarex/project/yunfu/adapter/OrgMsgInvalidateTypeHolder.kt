package com.torvarex.project.yunfu.adapter

import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.torvarex.project.yunfu.model.OrgMsgOperationLogItem
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.YunfuAdapterOrgmsgItemBinding

class OrgMsgInvalidateTypeHolder(

    itemView: View,
    var binding: YunfuAdapterOrgmsgItemBinding,
    var isInAdapter: Boolean = false,
    var agreeClickListener: View.OnClickListener? = null
) :
    RecyclerView.ViewHolder(itemView), OrgMsgItemHolder {

    init {
        if (isInAdapter && agreeClickListener != null) {
            binding.agree.setOnClickListener(agreeClickListener)
        }
    }

    override fun setData(data: OrgMsgListItem) {
        binding.userName.text = data.nickName
        binding.agree.setTag(R.id.recyclerItemData, data)
        GlideUtils.loadUrl(
            data.imgUrl,
            binding.userIcon,
            null,
            ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login),
            false, true
        )
        if (isInAdapter) {
            binding.line.visibility = View.GONE
            binding.verticalLine.visibility = View.GONE
            binding.applyDate.visibility = View.GONE
            binding.agreeDate.visibility = View.GONE
            binding.agreeCircle.visibility = View.GONE
            binding.applyCircle.visibility = View.GONE
        }
        binding.readMsgIcon.visibility =
            if (data.waitRead) View.VISIBLE else View.GONE// 新消息未读标记
        binding.userInfo.text = itemView.resources.getString(
            R.string.yunfu_orgmsg_item_user_info,
            data.realName,
            data.mobile,
            if (data.ofParty == "1") "党员" else "非党员",
            data.orgName

        )
        //1已同意，2已拒绝，3待审核
        when (data.userStatus) {
            "1" -> {
                binding.agree.text = itemView.resources.getString(R.string.yunfu_hadagree)
                binding.agree.setBackgroundResource(R.drawable.yunfu_orgmsg_agreedbg)
                binding.agree.setTextColor(0xFF999999.toInt())
            }
            "2" -> {
                binding.agree.text = itemView.resources.getString(R.string.yunfu_refuse)
                binding.agree.setBackgroundResource(R.drawable.yunfu_orgmsg_agreedbg)
                binding.agree.setTextColor(0xFF999999.toInt())
            }
            "3" -> {
                binding.agree.text = itemView.resources.getString(R.string.yunfu_wait_invalidate)
                binding.agree.setBackgroundResource(R.drawable.yunfu_orgmsg_agreebg)
                binding.agree.setTextColor(0xFFFFFFFF.toInt())
            }
        }

    }

    override fun setMsgLog(msg: OrgMsgListItem, data: List<OrgMsgOperationLogItem>) {
        if (msg.msgType != 1) return
        binding.line.visibility = View.VISIBLE
        if (data.size > 1) {
            val lastLog = data[0]
            val applyLog = data[1]
            //已通过或已拒绝
            if (lastLog.oprationType == "2" || lastLog.oprationType == "1") {
                binding.agreeCircle.visibility = View.VISIBLE
                binding.agreeDate.visibility = View.VISIBLE
                binding.agreeDate.text = Html.fromHtml(
                    String.format(
                        "%1\$s   由 <font color=\"#ED4A4A\">%2\$s</font> %3\$s",
                        lastLog.oprationTime, lastLog.userName,
                        if (lastLog.oprationType == "1") "审核通过" else "拒绝"
                    )
                )
                binding.verticalLine.visibility = View.VISIBLE
                binding.applyCircle.visibility = View.VISIBLE
                binding.applyDate.visibility = View.VISIBLE
                binding.applyDate.text = itemView.resources.getString(
                    R.string.yubfu_orgmsg_progress_apply,
                    applyLog.oprationTime
                )
            } else {
                showApplyData(applyLog)
            }
        } else {
            showApplyData(data[0])
        }
    }

    private fun showApplyData(applyLog: OrgMsgOperationLogItem) {
        binding.verticalLine.visibility = View.GONE
        binding.agreeCircle.visibility = View.GONE
        binding.agreeDate.visibility = View.GONE
        binding.line.visibility = View.VISIBLE
        binding.applyCircle.visibility = View.VISIBLE
        binding.applyDate.visibility = View.VISIBLE
        binding.applyDate.text = itemView.resources.getString(
            R.string.yubfu_orgmsg_progress_apply,
            applyLog.oprationTime
        )
    }

}
