/*
 * Binds each answer row to its writer's nickname and its text. The text gets a picture tag for
 * replyType 2 or a video tag for replyType 3, and null fields show as empty.
 */
package com.torvarex.answer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.answer.R
import com.torvarex.answer.entity.AnswerListEntity

/** A question's answers: who wrote each, and its text. */
class AnswerListAdapter(data: MutableList<AnswerListEntity>) : BaseQuickAdapter<AnswerListEntity, BaseViewHolder>(R.layout.answer_list_item, data) {
    override fun convert(helper: BaseViewHolder, item: AnswerListEntity) {
        helper.setText(R.id.answer_user, item.nickname ?: "")
        helper.setText(R.id.answer_content, (if (item.replyType == 2) "[图片] " else if (item.replyType == 3) "[视频] " else "") + (item.textContent ?: ""))
    }
}
