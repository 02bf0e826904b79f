/*
 * Lists ArticleItem titles as a drop-down RecyclerView and colors the row at selectedIndex with
 * the theme tint color, other rows with a fixed item color. Each row gets a
 * NavLiveChannelDropDownItem holder. Binding passes the holder the item and whether its position
 * equals selectedIndex. Setting selectedIndex always stores the value but triggers a full rebind
 * only when data holds at least one item.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

/**
 * 重型直播，频道下拉列表
 */
class NavLiveDropDownListAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {

    /**
     * 选中Item
     */
    var selectedIndex = 0
        set(value) {
            field = value
            // The !! throws if data is null when selectedIndex is set. With an empty list the
            // index is kept and no redraw is issued, so it applies once rows are bound later.
            if (data!!.size > 0) {
                notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NavLiveChannelDropDownItem(
            LayoutInflater.from(context).inflate(
                R.layout.navchanneldropdownitem,
                parent,
                false
            )
        )

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is NavLiveChannelDropDownItem) {
            holder.update(selectedIndex == position, getItem(position))
        }
    }

    class NavLiveChannelDropDownItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //频道名称
        val channelName: TextView = itemView.findViewById(R.id.channelName)

        /**
         * @param isSelected 是否选中了
         * @param item 数据
         */
        fun update(isSelected: Boolean, item: ArticleItem) {
            // Both branches assign a color so that reused views never carry the tint of a
            // previously selected row.
            if (isSelected) {
                channelName.setTextColor((DefaultBgUtil.getTintColor(itemView.context)))
            } else {
                channelName.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.appfacnavoldproamitemcolor
                    )
                )
            }
            // Only the title is shown; the rest of ArticleItem is not used by this row.
            channelName.text = item.title
        }
    }
}
