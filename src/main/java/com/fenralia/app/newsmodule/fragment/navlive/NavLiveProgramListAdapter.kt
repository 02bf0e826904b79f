/*
 * Builds program schedule rows from ProgramListItem entries, each showing the name, the start time
 * reformatted to hours and minutes, and a live badge. For each bound row,
 * ProgramListItem.getItemState picks a style. Live rows show the badge on a tint-colored
 * background. Upcoming rows are gray. Past or stateless rows are tinted only when their position
 * equals chooseIndex. chooseIndex starts at -1, meaning no row has been chosen. Changing it does
 * not redraw anything, so the new value shows only when rows are next bound.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import java.text.SimpleDateFormat

/**
 * 重型直播，节目单list adapter
 */

class NavLiveProgramListAdapter(context: Context) : BaseRecyclerAdapterX<ProgramListItem>(context) {

    /**
     * -1 means no row is chosen. setIsLiveItemStyle also checks it, so once any row is chosen the
     * live row loses its tint.
     */
    var chooseIndex = -1//客户端点击position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProgramListHolder(
            LayoutInflater.from(context).inflate(
                R.layout.navlive_programitem, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramListHolder) holder.update(getItem(position), chooseIndex == position)
    }

    /**
     * Declared inner so the style methods can read the adapter's chooseIndex.
     */
    inner class ProgramListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //节目名称
        val programNameTxt: TextView = itemView.findViewById<TextView>(R.id.programNameTxt)

        //节目时间
        val appfacTime: TextView = itemView.findViewById<TextView>(R.id.appfacTime)

        //live标签
        val liveFlag: TextView = itemView.findViewById<TextView>(R.id.liveFlag)

        /**
         * HH:mm is a 24-hour pattern, so a 9:05 pm start shows as 21:05.
         */
        private val dateFormat = SimpleDateFormat("HH:mm")

        /**
         * Built once per holder from the tint color and reused each time this holder shows a live
         * row.
         */
        private var liveFlagDrawable: Drawable = DefaultBgUtil.generateShapeDrawable(
            DefaultBgUtil.getTintColor(itemView.context), false, 1f
        )


        /**
         * The style is chosen before the text is set. A null state from getItemState throws
         * through the !!. REPLAY and NONE share the past-program style, the only style that uses
         * isSelected.
         */
        fun update(item: ProgramListItem, isSelected: Boolean) {
            //获取ItemState
            when (ProgramListItem.getItemState(item)!!) {

                ProgramListItem.GuideItemState.LIVE -> setIsLiveItemStyle()
                //未播
                ProgramListItem.GuideItemState.COMING_SOON -> setIsUnPlayItemStyle()

                //已播
                ProgramListItem.GuideItemState.REPLAY, ProgramListItem.GuideItemState.NONE -> setIsOldItemStyle(
                    isSelected
                )
            }

            programNameTxt.text = item.name
            // starttime is parsed with DateParse.mDateFormat, and the resulting date is re-printed
            // with the HH:mm pattern.
            appfacTime.text = dateFormat.format(DateParse.mDateFormat.parse(item.starttime))
        }

        /**
         * The badge, name and time always share one color, including the badge when it is hidden.
         */
        private fun setItemTxtColor(color: Int) {
            liveFlag.setTextColor(color)
            programNameTxt.setTextColor(color)
            appfacTime.setTextColor(color)
        }

        /**
         * 设置直播中的Item样式
         */
        private fun setIsLiveItemStyle() {
            // The badge is made visible here because the other two styles hide it on recycled
            // views.
            liveFlag.setVisibility(View.VISIBLE)
            liveFlag.setBackground(liveFlagDrawable)
            val tintColor = DefaultBgUtil.getTintColor(itemView.context)
            // With chooseIndex still -1, the live row is tinted. Once any row is chosen, the live
            // row falls back to the past-item color, leaving the tint to the chosen past row.
            setItemTxtColor( //设置颜色
                if (chooseIndex != -1) ContextCompat.getColor(
                    itemView.context, R.color.appfacnavoldproamitemcolor
                ) else tintColor
            )
        }

        /**
         * 已经播放过的Item样式
         * @param selected:是否选中
         */
        private fun setIsOldItemStyle(selected: Boolean) {
            // Hidden explicitly because this holder may previously have shown a live row with the
            // badge visible.
            liveFlag.visibility = View.GONE
            val color1 = ContextCompat.getColor(
                itemView.context, R.color.appfacnavoldproamitemcolor
            )
            setItemTxtColor( //设置颜色
                if (selected) DefaultBgUtil.getTintColor(itemView.context) else color1
            )
        }

        /**
         * 未播放item样式
         */
        private fun setIsUnPlayItemStyle() {
            // Upcoming rows ignore chooseIndex and always stay gray.
            liveFlag.visibility = View.GONE
            setItemTxtColor( //设置颜色
                ContextCompat.getColor(itemView.context, R.color.appfacnavlivegray)
            )
        }
    }
}
