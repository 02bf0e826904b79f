/*
 * Shows the stored browsing history as day headers, each followed by that day's articles, all
 * built by sections(). The title-bar button toggles edit mode. In edit mode a tap flips an item's
 * pick, and the delete button, enabled only while the adapter reports a pick, removes the picked
 * items and rebuilds the rows. Outside it, a tap reopens the article in NewsDetailActivity with
 * its title, url and type.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.BrowseHisListAdapter
import com.fenralia.app.newsmodule.model.HistorySectionBean
import com.fenralia.app.newsmodule.utils.BrowseHistory

/**
 * The browsing history, by day. 编辑 lets the user pick articles and delete them; otherwise a tap
 * opens the article again.
 */
class BrowseHistoryActivity : BaseBackActivity() {
    private lateinit var adapter: BrowseHisListAdapter
    /**
     * Read by the item click listener and flipped only by moreClicked.
     */
    private var editing = false

    override fun getLayoutResID() = R.layout.activity_browse_history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.browse_history)
        setMoreText(getString(R.string.edit))
        val delete = findViewById<TextView>(R.id.historyDelete)
        // The item row layout and the day header layout.
        adapter = BrowseHisListAdapter(R.layout.browse_history_item, R.layout.browse_history_head, sections())
        adapter.selectedListener = object : BrowseHisListAdapter.SelectedListener {
            override fun haveSelected(has: Boolean) {
                delete.isEnabled = has
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position].t ?: return@setOnItemClickListener
            if (editing) {
                item.isSelect = !item.isSelect
                // Flipping the flag changes no view by itself; the redraw shows the new pick.
                adapter.notifyDataSetChanged()
            } else {
                startActivity(Intent(this, NewsDetailActivity::class.java).putExtra("title", item.title)
                    .putExtra("url", item.url).putExtra("type", item.type))
            }
        }
        findViewById<RecyclerView>(R.id.historyList).apply {
            layoutManager = LinearLayoutManager(this@BrowseHistoryActivity)
            adapter = this@BrowseHistoryActivity.adapter
        }
        delete.setOnClickListener {
            // Gathers picked items from every non-header row: for rows Mon, a (picked), b, only a
            // is removed.
            BrowseHistory.remove(this, adapter.data.mapNotNull { it.t }.filter { it.isSelect })
            // Rows are rebuilt from BrowseHistory.list, so a day that list no longer holds gets no
            // header.
            adapter.setNewData(sections())
            delete.isEnabled = false
        }
    }

    /** 编辑 shows the pick buttons, 完成 hides them again. */
    override fun moreClicked() {
        editing = !editing
        setMoreText(getString(if (editing) R.string.done else R.string.edit))
        findViewById<View>(R.id.historyDelete).visibility = if (editing) View.VISIBLE else View.GONE
        // Every item row takes the new mode, and leaving edit mode clears all picks, so the next
        // edit starts with none picked.
        adapter.data.forEach { row -> row.t?.let { it.isEdit = editing; if (!editing) it.isSelect = false } }
        adapter.notifyDataSetChanged()
    }

    private fun sections(): MutableList<HistorySectionBean> {
        val rows = mutableListOf<HistorySectionBean>()
        // groupBy keeps dates in the order they first appear and items in order within each date:
        // [a Mon, b Tue, c Mon] gives Mon, a, c, Tue, b.
        BrowseHistory.list(this).groupBy { it.date }.forEach { (date, items) ->
            rows.add(HistorySectionBean(date))
            items.forEach { rows.add(HistorySectionBean(it)) }
        }
        return rows
    }
}
