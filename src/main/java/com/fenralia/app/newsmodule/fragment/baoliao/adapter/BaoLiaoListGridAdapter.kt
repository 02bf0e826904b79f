/*
 * Lays out a grid of media thumbnails and sizes each picture so that a row of spancount pictures
 * fills the list width. Each holder registers itself as a pre-draw listener. On its first pre-draw
 * it works out the picture size from the parent RecyclerView's measured width and stores that size
 * in a shared SparseArray keyed by span count. Holders created later with the same span count read
 * that cached size in their constructor and apply it straight away. Binding picks which of two
 * video badges to show and loads the picture through GlideUtils.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoMedia
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class BaoLiaoListGridAdapter : BaseRecyclerAdapterX<BaoNiaoMedia> {

    /**
     * Stays -1 when built with the single-argument constructor; the images then keep the layout's
     * own size.
     */
    var spancount: Int = -1

    companion object {
        // Picture sizes measured once per span count, reused by later holders
        val sparryArray: SparseArray<BaoLiaoPictureInfo> = SparseArray()
    }

    constructor(context: Context) : super(context)

    /**
     * Delegates first, so spancount is set before any holder is created; holders read it when they
     * are constructed.
     */
    constructor(context: Context, spanCount: Int) : this(context) {
        spancount = spanCount
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.baoniao_list_inner_recycerview_item, parent, false)
        return BaoLiaoGridItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first; only grid holders then get the item's media data.
        super.onBindViewHolder(holder, position)
        if (holder is BaoLiaoGridItemHolder) {
            val baoNiaoMedia = getItem(position)
            holder.setItemData(baoNiaoMedia)
        }
    }

    /**
     * Sizes its picture once, just before the first draw, and then detaches itself as a listener.
     */
    inner class BaoLiaoGridItemHolder : RecyclerView.ViewHolder, ViewTreeObserver.OnPreDrawListener {
        var baoniaotupian: ImageView
        var baoniaovideoicon: ImageView
        var baoniaovideoiconlb: ImageView
        private val defaultLoading: Drawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()

        constructor(itemView: View) : super(itemView) {
            baoniaotupian = itemView.findViewById(R.id.baoniaotupian)
            baoniaovideoicon = itemView.findViewById(R.id.baoniaovideoicon)
            baoniaovideoiconlb = itemView.findViewById(R.id.baoniaovideoiconlb)
            // With the single-argument constructor this key is -1, and onPreDraw never stores a
            // size for a span count that is not positive.
            val get: BaoLiaoPictureInfo? = sparryArray.get(spancount)
            if (get != null) {
                if (get.canUse()) {
                    baoniaotupian.layoutParams.width = get.width
                    baoniaotupian.layoutParams.height = get.height
                    baoniaotupian.minimumWidth = get.width
                    baoniaotupian.minimumHeight = get.height
                    baoniaotupian.requestLayout()
                }
            }
            // Without this listener, holders that find no cached size would keep the layout's own
            // size.
            baoniaotupian.viewTreeObserver.addOnPreDrawListener(this)
        }

        fun setItemData(baoNiaoMedia: BaoNiaoMedia) {
            val videoVisible = if (baoNiaoMedia.isVideo) View.VISIBLE else View.GONE
            // A single column with a video uses the lb badge; otherwise the other badge carries
            // the video visibility. Non-video items hide both badges.
            if (spancount == 1 && videoVisible == View.VISIBLE) {
                baoniaovideoiconlb.visibility = videoVisible
                baoniaovideoicon.visibility = View.GONE
            } else {
                baoniaovideoicon.visibility = videoVisible
                baoniaovideoiconlb.visibility = View.GONE
            }
            GlideUtils.loadUrl(baoNiaoMedia.img, baoniaotupian, null, defaultLoading)

        }

        override fun onPreDraw(): Boolean {
            // Runs only while the item is a direct child of a RecyclerView and a span count was
            // given.
            if (itemView.parent is RecyclerView && spancount > 0) {
                val recyclerView = itemView.parent as RecyclerView
                // Split the list width into equal columns, keeping a fixed aspect ratio
                val width =
                    (recyclerView.measuredWidth - itemView.resources.getDimensionPixelSize(R.dimen.dime_five) * (spancount - 1)) / spancount
                val height = (width / 1.3317757f).toInt()

                baoniaotupian.layoutParams.width = width
                baoniaotupian.layoutParams.height = height
                baoniaotupian.minimumWidth = width
                baoniaotupian.minimumHeight = height
                baoniaotupian.requestLayout()
                // Every pre-draw overwrites the cached entry for this span count.
                sparryArray.put(spancount, BaoLiaoPictureInfo(width, height))
            }
            baoniaovideoicon.viewTreeObserver.removeOnPreDrawListener(this)
            // Returning true lets the current drawing pass go ahead.
            return true
        }

    }

}
