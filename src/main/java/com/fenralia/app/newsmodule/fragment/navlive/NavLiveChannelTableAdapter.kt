/*
 * Shows each ArticleItem's title as a row in a RecyclerView, coloring the row at selectedIndex
 * with the theme tint color and every other row gray. onCreateViewHolder inflates one
 * ChannelTableHolder per row. onBindViewHolder compares the bound position with selectedIndex and
 * passes the result, with the item, to the holder's update.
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

class NavLiveChannelTableAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {
    private class ChannelTableHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //重型通道名称id
        val tableChannelName: TextView = itemView.findViewById<TextView>(R.id.tableChannelName)

        /**
         * Sets the text color in both branches, so a recycled view that last showed the selected
         * row does not keep the tint.
         */
        fun update(isSelected: Boolean, item: ArticleItem) {
            if (isSelected) {
                tableChannelName.setTextColor(DefaultBgUtil.getTintColor(itemView.context))
            } else {
                tableChannelName.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.appfacnavlivegray
                    )
                )
            }
            tableChannelName.text = item.title
        }
    }

    var selectedIndex = 0
        set(value) {
            field = value
            // Rebinds every row because both the old and the new selected row change color. The
            // index is not range-checked, so a value past the data leaves no row tinted.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChannelTableHolder(LayoutInflater.from(context).inflate(R.layout.navchanletableitem, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ChannelTableHolder) {
            holder.update(selectedIndex == position, getItem(position))
        }
    }
}
