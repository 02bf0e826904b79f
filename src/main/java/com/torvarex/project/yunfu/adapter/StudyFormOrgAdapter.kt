/*
 * Shows each GroupBean as a padded TextView of its name. The row at selectedIndex takes the tint
 * colour; the others are dark grey.
 */
package com.torvarex.project.yunfu.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.torvarex.project.yunfu.model.GroupBean

/** The user's organisations in a row; the selected one is in the main colour. */
class StudyFormOrgAdapter(context: Context) : BaseRecyclerAdapterX<GroupBean>(context) {
    /**
     * Starts at 0, so the first organisation is selected. Changing it redraws nothing until rows
     * are bound again.
     */
    var selectedIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 16, 32, 16) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder.itemView as TextView).apply {
            text = getItem(position).name
            setTextColor(if (position == selectedIndex) DefaultBgUtil.getTintColor(context) else Color.DKGRAY)
        }
    }
}
