/*
 * Shows each row of a politics item's detail as one padded TextView built in code, whose text and
 * style come from the row's class: the item in 18sp bold, the headings bold, and the steps,
 * replies and rating in 15sp normal. Rows come in through addAll, which appends to data and
 * redraws the whole list.
 */
package com.dralania.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.model.IPoliticsDetail
import com.dralania.model.PoliticsAppRaise
import com.dralania.model.PoliticsProgressHeader
import com.dralania.model.PoliticsReplyHeader
import com.dralania.model.detail.PoliticsDetail
import com.dralania.model.detail.PoliticsProcess
import com.dralania.model.detail.PoliticsReply
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav

/** The rows of a politics item: the item, its progress, the replies, and the rating. */
class PoliticsDetailAdapter(private val context: Context, private val navigate: ICatalogNav) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order; data is public, so a change made to it directly shows only after a
     * notify call.
     */
    val data = mutableListOf<IPoliticsDetail>()
    /** The publisher of the item shown. */
    var currentPoliticsPublishUserId: String? = null

    fun addAll(rows: MutableList<IPoliticsDetail>) {
        data.addAll(rows)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(context)
        // Converts 12dp to pixels: at a density of 2.0 the padding is 24px on each side.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // One holder kind serves every row, since getItemViewType is not overridden; the style is
        // set on bind.
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        val row = data[position]
        // Typeface and size are set on every bind because a recycled TextView keeps the style of
        // the row it showed before.
        text.setTypeface(null, if (row is PoliticsDetail || row is PoliticsProgressHeader || row is PoliticsReplyHeader) Typeface.BOLD else Typeface.NORMAL)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (row is PoliticsDetail) 18f else 15f)
        // Any other IPoliticsDetail class falls to the else branch and shows empty text.
        text.text = when (row) {
            is PoliticsDetail -> "${row.title}\n\n${row.content}"
            is PoliticsProgressHeader -> context.getString(R.string.politics_progress)
            is PoliticsProcess -> "${row.time}  ${row.content}"
            is PoliticsReplyHeader -> context.getString(R.string.politics_reply)
            is PoliticsReply -> "${row.author}：${row.content}"
            is PoliticsAppRaise -> context.getString(R.string.politics_score, row.score)
            else -> ""
        }
    }
}
