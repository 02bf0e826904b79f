/*
 * Builds a row of equal-width text tabs from the rank-tabs string array and reports each tap to
 * one listener as the tab's position. index only decides which tab starts selected when
 * inflateTable runs. Later selection is kept by FragmentContainerHelperX, which reads index once
 * and then toggles each child's selected flag.
 */
package com.torvarex.project.yunfu.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R

/** The study ranking's two tabs: everyone, and by organisation. */
class TabIndicatorX(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var index = 0
    private var itemClickListener: ((Int) -> Unit)? = null

    fun inflateTable() {
        // Clearing first means a second call rebuilds the tabs rather than appending a duplicate
        // set.
        removeAllViews()
        // The selected state set must come before the empty one, because a ColorStateList takes
        // the first set that matches and the empty set matches every view.
        val colors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(DefaultBgUtil.getTintColor(context), Color.DKGRAY)
        )
        resources.getStringArray(R.array.yft_rank_tabs).forEachIndexed { i, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextColor(colors)
                isSelected = i == index
                // The listener is looked up at tap time, so setItemClickListener works whether it
                // is called before or after inflateTable.
                setOnClickListener { itemClickListener?.invoke(i) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }
}
