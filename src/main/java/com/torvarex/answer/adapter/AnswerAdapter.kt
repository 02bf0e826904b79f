/*
 * Binds each question row: its title, with the first match of keyWord in red when showKeyWord is
 * on, its hot answer text, a material tag and the follow button's label. Type 1 hides the answer
 * text, and types 3 and 4 add a picture or video tag. Clicks on the title, the option image and
 * the follow and answer buttons go to the adapter's child click listener.
 */
package com.torvarex.answer.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.answer.R
import com.torvarex.answer.entity.AnswerEntity

/** Questions, each with its most liked answer; the search keyword is marked in the titles. */
class AnswerAdapter(data: ArrayList<AnswerEntity>) : BaseQuickAdapter<AnswerEntity, BaseViewHolder>(R.layout.answer_item, data) {
    var keyWord = ""
    var showKeyWord = false

    override fun convert(helper: BaseViewHolder, item: AnswerEntity) {
        val title = SpannableString(item.title ?: "")
        // indexOf is case-sensitive and finds only the first match; an empty keyword marks
        // nothing.
        val at = if (showKeyWord && keyWord.isNotEmpty()) title.indexOf(keyWord) else -1
        if (at >= 0) title.setSpan(ForegroundColorSpan(Color.RED), at, at + keyWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.text_title, title)
        helper.setText(R.id.text_answer, item.hotInteractionreply?.textContent ?: "")
        helper.getView<View>(R.id.text_answer).visibility = if (item.type == 1) View.GONE else View.VISIBLE
        helper.setText(R.id.text_material, if (item.type == 3) "[图片]" else if (item.type == 4) "[视频]" else "")
        helper.setText(R.id.btn_focus_option, if (item.isConcern) "已关注" else "关注")
        helper.addOnClickListener(R.id.text_title).addOnClickListener(R.id.image_option)
            .addOnClickListener(R.id.btn_focus_option).addOnClickListener(R.id.btn_answer_question)
    }
}
