/*
 * Renders a row of NavDateItem cells, each showing the item's summary in the date view and its
 * title in the weekday view. The cell at selectedIndex gets a highlight background and the others
 * white. Binding compares each position with selectedIndex. Assigning selectedIndex rebinds every
 * cell.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

/**
 * 重型直播，时间轴adapter
 */
class NavLiveProgramDateAdapter(context: Context) : BaseRecyclerAdapterX<NavDateItem>(context) {

    var selectedIndex = 0
        set(value) {
            field = value
            // Unlike the drop-down adapter's setter, this one notifies without checking whether
            // the list is empty.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProgramDateHolder(
            LayoutInflater.from(context).inflate(
                R.layout.navprogram_dateitem,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramDateHolder) {
            holder.update(position == selectedIndex, getItem(position))
        }
    }


    class ProgramDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //月/日
        val navDateTxt: TextView = itemView.findViewById<TextView>(R.id.navDateTxt)

        //act星期
        val navDayTxt: TextView = itemView.findViewById<TextView>(R.id.navDayTxt)


        fun update(isSelected: Boolean, dateItem: NavDateItem) {

            // White is set explicitly for unselected cells so a recycled view that was highlighted
            // does not stay highlighted.
            if (!isSelected) {
                itemView.setBackgroundColor(Color.WHITE)
            } else {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.navprogam_dateselected
                    )
                )
            }

            // summary goes to the month/day view and title to the weekday view, following the
            // layout ids.
            navDateTxt.text = dateItem.summary
            navDayTxt.text = dateItem.title
        }

    }
}
