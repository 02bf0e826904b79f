/*
 * Lists up to 100 self-media accounts, fetched once through LanmeLorAttentionListController, and
 * filters them locally by the search box text. The controller calls back into this activity with
 * the result. The account list and the current keyword are kept in fields, and show rebuilds the
 * adapter whenever either changes. So it does not matter whether typing or the response comes
 * first.
 */
package com.lanmelor.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.adapter.BaseSubscribeViewHolder
import com.lanmelor.adapter.SubscribeMoreSearchViewHolder
import com.lanmelor.adapter.SubscribeMoreViewHolder
import com.lanmelor.controler.LanmeLorAttentionListController
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult
import com.lanmelor.model.attentionlist.PublicNumber

/** All self-media accounts to follow; typing in the search box lists those whose names match, with their fans. */
class SubscribeMoreActivity : BaseBackActivity(), LanmeLorAttentionListController.GetLanmeLorAttentionListListener<LanmeLorAttentionListResult> {
    /**
     * The controller gets its own LanmeLorDetailController and is released in onDestroy.
     */
    private val controller = LanmeLorAttentionListController(LanmeLorDetailController())
    private var accounts: List<PublicNumber> = emptyList()
    private var keyword = ""
    private lateinit var list: RecyclerView

    override fun getLayoutResID() = R.layout.activity_subscribe_more

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        list = findViewById(R.id.subscribeList)
        list.layoutManager = LinearLayoutManager(this)
        findViewById<EditText>(R.id.subscribeSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                keyword = s.toString().trim()
                show()
            }
        })
        val user = UserInfo.getUserInfo(this)
        // Requests page 1 of 100 with an empty first argument. The user is passed only when signed
        // in, and null otherwise.
        controller.getLanmeLorAttentionList("", 1, 100, if (user.isLogin) user else null, this)
    }

    override fun getLanmeLorAttentionListResult(listResult: LanmeLorAttentionListResult) {
        // A missing data or meta becomes an empty list, so show still runs and clears the rows.
        accounts = listResult.data?.meta ?: emptyList()
        show()
    }

    override fun getLanmeLorAttentionListError(error: String) {
    }

    private fun show() {
        val searching = keyword.isNotEmpty()
        // Matching is a case-sensitive substring test on userName, and accounts with no name are
        // dropped. For example, the keyword "ab" keeps "tab" but not "Ab". Blank input trims to
        // empty and shows every account.
        val shown = if (searching) accounts.filter { it.userName?.contains(keyword) == true } else accounts
        list.adapter = object : RecyclerView.Adapter<BaseSubscribeViewHolder<PublicNumber>>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSubscribeViewHolder<PublicNumber> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.subscribe_more_item, parent, false)
                // The searching flag is captured with the adapter, so all rows of one adapter use
                // the same holder kind. That means search rows while filtering and plain rows
                // otherwise.
                return if (searching) SubscribeMoreSearchViewHolder(view) else SubscribeMoreViewHolder(view)
            }

            override fun onBindViewHolder(holder: BaseSubscribeViewHolder<PublicNumber>, position: Int) = holder.bind(shown[position])

            override fun getItemCount() = shown.size
        }
    }

    override fun onDestroy() {
        controller.destory()
        super.onDestroy()
    }
}
