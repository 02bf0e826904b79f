/*
 * Shows an optional header view first, then one row per ArticleItem, with positions shifted by
 * headerCount. Each row shows its title, opens a CommentDialog for its item, and passes play taps
 * to the PlayClickListener. That call includes the row's video container, so the listener can play
 * the video inside that row.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.torvarex.project.shanshipin.widget.CommentDialog

/** The horizontal video page's list: its header (the playing video's facts), then related videos; a tap on play plays one in its row, on 评论 shows its comments. */
class ShanShiPinVideoHorizontalAdapter(private val context: Context, private val listener: PlayClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var data: ArrayList<ArticleItem> = ArrayList()
    private var header: View? = null

    fun setData(list: ArrayList<ArticleItem>) {
        // Does not notify, so rows change only at the next notify, such as from setHeaderView or
        // loginState.
        data = list
    }

    fun setHeaderView(view: View) {
        header = view
        notifyDataSetChanged()
    }

    /** The signed-in state changed: the rows are drawn again. */
    fun loginState(state: Any?) {
        notifyDataSetChanged()
    }

    private fun headerCount() = if (header == null) 0 else 1

    /**
     * With a header, position 0 is HEADER and position 1 shows data[0]; without one, every
     * position is a ROW.
     */
    override fun getItemViewType(position: Int) = if (position < headerCount()) HEADER else ROW

    override fun getItemCount() = headerCount() + data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The one header view is detached from any earlier parent first, because a view can have
        // only one parent and this may run again for the header.
        val view = if (viewType == HEADER) header!!.also { (it.parent as? ViewGroup)?.removeView(it) }
        else LayoutInflater.from(context).inflate(R.layout.shanshipin_horizontal_item, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header arrives ready-made, so there is nothing to bind.
        if (getItemViewType(position) == HEADER) return
        // Subtracts the header so that, with a header, position 1 maps to data[0].
        val item = data[position - headerCount()]
        holder.itemView.findViewById<TextView>(R.id.itemTitle).text = item.title
        holder.itemView.findViewById<View>(R.id.itemComments).setOnClickListener { CommentDialog(context, item).show() }
        holder.itemView.findViewById<View>(R.id.itemPlay).setOnClickListener {
            listener.onPlayIcoClick(holder.itemView, holder.itemView.findViewById<FrameLayout>(R.id.itemVideoContainer), item)
        }
    }

    companion object {
        private const val HEADER = 1
        private const val ROW = 0
    }
}
