/*
 * Reads the catalog, an optional list controller (PoliticsListController when absent) and an
 * optional official id from its arguments, then loads page 1 into a quick adapter of raw JSON
 * items. Pull-to-refresh reloads page 1, load-more asks for page + 1, and the filter screen's
 * result replaces condition and authorId before reloading page 1. Tapping an item opens its detail
 * and tells it whether the list is the user's own.
 */
package com.dralania.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.activity.PoliticsFilterActivity
import com.dralania.activity.PoliticsItemDetailActivity
import com.dralania.controller.IPoliticListController
import com.dralania.controller.MyPoliticsListController
import com.dralania.controller.PoliticsListController
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject

/** A catalog's politics items, paged, with a filter by state (and by official, from navigation). */
class PoliticsListFragment : BaseFragment() {
    private lateinit var catalog: CatalogItem
    private lateinit var controller: IPoliticListController
    /**
     * The official given by the arguments; it stays fixed while authorId changes with the filter.
     */
    private var mediaAuthorId: String? = null
    /**
     * Starts at "-1", which the list API takes as any state.
     */
    private var condition: String? = "-1"
    private var authorId: String? = null
    /**
     * The last page loaded with success; it moves only when a reply with "data" arrives.
     */
    private var page = 1
    private lateinit var states: Map<String, String>

    private val adapter = object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_politics) {
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.setText(R.id.politicsTitle, item.optString("title"))
            // The item's state code is shown through the label map; a code missing from the map
            // shows nothing.
            helper.setText(R.id.politicsState, states[item.optString("state")] ?: "")
        }
    }

    override fun getLayoutResID() = R.layout.fragment_politics_list

    override fun initArgs() {
        super.initArgs()
        // newInstance puts a non-null catalog; a fragment made without that argument throws here.
        catalog = fragmentArguments.getParcelable(CATALOG)!!
        controller = fragmentArguments.getParcelable(CONTROLLER) ?: PoliticsListController()
        mediaAuthorId = fragmentArguments.getString(AUTHOR_ID)
        authorId = mediaAuthorId
    }

    override fun initView() {
        // Each array entry is "label|value" and maps value to label, so an entry "A|3" gives key
        // "3" with label "A"; an entry without "|" throws on destructuring.
        states = resources.getStringArray(R.array.politics_filter).associate { it.split("|").let { (label, value) -> value to label } }
        val list = mRootView.findViewById<RecyclerView>(R.id.politicsList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            PoliticsItemDetailActivity.startActivity(item.optLong("id"), requireContext(), controller is MyPoliticsListController,
                item.optString("url"), catalog)
        }
        val refresh = mRootView.findViewById<SmartRefreshLayout>(R.id.politicsRefresh)
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = load(1)

            // If a load-more fails, page stays unchanged, so the next try asks for the same page
            // again.
            override fun onLoadMore(refreshLayout: RefreshLayout) = load(page + 1)
        })
        mRootView.findViewById<View>(R.id.politicsFilter).setOnClickListener {
            // mediaAuthorId.isNullOrEmpty() tells the filter screen whether the list was opened
            // without an official.
            PoliticsFilterActivity.startActivityForResult(requireContext(), REQUEST_FILTER, condition, authorId,
                mediaAuthorId.isNullOrEmpty(), catalog)
        }
        load(1)
    }

    private fun load(page: Int) {
        val refresh = mRootView.findViewById<SmartRefreshLayout>(R.id.politicsRefresh)
        controller.getList(requireContext(), catalog, page, PAGE_SIZE, condition, authorId)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                refresh.finishRefresh()
                // Both finish calls run on every reply, so the spinner stops whichever gesture
                // started the load.
                refresh.finishLoadMore()
                // A reply without "data" stops here and leaves page and list as they were.
                val data = json.optJSONObject("data") ?: return@subscribe
                val meta = data.optJSONArray("meta")
                val items = (0 until (meta?.length() ?: 0)).map { meta!!.getJSONObject(it) }
                this.page = page
                // Page 1 replaces the list, so a refresh or filter change drops the old items;
                // later pages append.
                if (page == 1) adapter.replaceData(items) else adapter.addData(items)
                val paging = data.optJSONObject("paging")
                // Load-more ends when paging is missing or currentPage has reached lastPage: page
                // 3 of 3 ends it, while page 2 of 3 keeps it.
                refresh.setNoMoreData(paging == null || paging.optInt("currentPage") >= paging.optInt("lastPage"))
            }, {
                // A failed request only stops the spinners; the list stays as it was.
                refresh.finishRefresh()
                refresh.finishLoadMore()
            })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result carrying data from the filter screen changes the filter; an extra
        // missing from it sets that filter to null.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            condition = data.getStringExtra("POLITICS_FILTER_CONDITION")
            authorId = data.getStringExtra("CURRENT_AUTHORID")
            load(1)
        }
    }

    companion object {
        private const val CATALOG = "catalog"
        private const val CONTROLLER = "controller"
        private const val AUTHOR_ID = "authorId"
        private const val PAGE_SIZE = 20
        /**
         * Matched in onActivityResult to know that the reply came from the filter screen.
         */
        private const val REQUEST_FILTER = 0x501

        @JvmStatic
        fun newInstance(mediaAuthorId: String?, mediaAuthorName: String?, fromUserCenter: Boolean,
                        controller: IPoliticListController?, navigate: CatalogItem) = PoliticsListFragment().apply {
            // The keys here are the ones initArgs reads back.
            arguments = Bundle().apply {
                putParcelable(CATALOG, navigate)
                putParcelable(CONTROLLER, controller)
                putString(AUTHOR_ID, mediaAuthorId)
            }
        }
    }
}
