/*
 * Lists the user's questions with AnswerAdapter and shows the empty layout when there are none.
 * onResume requests page 1 at 50 per page on every resume, so the list refreshes on return from a
 * question. The reply replaces the adapter's data, and a tap opens AnswerListActivity with the
 * question id as interaction_id.
 */
package com.torvarex.answer.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.user.model.UserInfo
import com.google.android.answer.R
import com.torvarex.answer.activity.AnswerListActivity
import com.torvarex.answer.adapter.AnswerAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerEntityResult

/** The questions the user asked; a tap opens a question's page. */
class ZhiHuFragment : HqyNavFragment(), AnswerDataInvoker.QuestionCallBack {
    private val adapter = AnswerAdapter(ArrayList())

    override fun getLayoutResID() = R.layout.fragment_zhi_hu

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(activity)
        adapter.bindToRecyclerView(list)
        adapter.setEmptyView(R.layout.empty_new, list)
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(activity, AnswerListActivity::class.java).putExtra("interaction_id", adapter.getItem(position)!!.id))
        }
    }

    override fun onResume() {
        super.onResume()
        AnswerDataInvoker().getMyQuestionList(UserInfo.getUserInfo(requireContext()).userid, 1, 50, this)
    }

    override fun onSuccess(data: AnswerEntityResult?) {
        // The row type is set here from the hot answer alone, 1 when there is none and 2
        // otherwise, so picture and video tags never show in this list. A null reply empties the
        // list.
        adapter.setNewData(ArrayList(data?.data?.meta?.onEach { it.type = if (it.hotInteractionreply == null) 1 else 2 } ?: emptyList()))
    }

    /**
     * A failed request leaves the current list as it is.
     */
    override fun onError() {
    }
}
