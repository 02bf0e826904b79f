/*
 * Binds browsing-history rows grouped into sections: header rows show the header text, and content
 * rows show a title, a selection toggle in edit mode and a video icon for type "5". Each time a
 * content row is bound, the adapter scans the whole list for a selected entry and reports the
 * result through selectedListener.
 */
package com.fenralia.app.newsmodule.adaptor

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.HistorySectionBean

class BrowseHisListAdapter(layoutResId: Int,sectionHeadResId:Int, data: MutableList<HistorySectionBean>?) : BaseSectionQuickAdapter<HistorySectionBean, BaseViewHolder>(layoutResId, sectionHeadResId,data) {


    public var selectedListener: SelectedListener? = null
    override fun convertHead(helper: BaseViewHolder?, item: HistorySectionBean?) {
        var tv: TextView? = helper?.itemView?.findViewById(R.id.browseHeader)
        tv?.text = item?.header
    }


    override fun convert(helper: BaseViewHolder, item: HistorySectionBean?) {
        // The scan stops at the first selected entry. An empty list, no selection, or entries
        // whose t is null all lead to haveSelected(false).
        var valSelect: Boolean = false
        for (i in 0 until data.size){
            if (data[i].t?.isSelect == true){
                valSelect = true
                break
            }
        }
        selectedListener?.haveSelected(valSelect)
        val title:TextView = helper.itemView.findViewById(R.id.browseTitle)
        title.text = item?.t?.title
        val btnSelect:ImageView = helper.itemView.findViewById(R.id.btnSelect)
        // A null item or a null isEdit counts as not editing, so the toggle is hidden.
        btnSelect.visibility = if(item?.t?.isEdit==true) View.VISIBLE else View.GONE
        btnSelect.isSelected = item?.t?.isSelect ?:false
        val btnSelectVideo:ImageView = helper.itemView.findViewById(R.id.videoIcon)
        btnSelectVideo.visibility = if(item?.t?.type == "5") View.VISIBLE else View.GONE



    }

    interface SelectedListener{
        fun haveSelected(has:Boolean);
    }
}
