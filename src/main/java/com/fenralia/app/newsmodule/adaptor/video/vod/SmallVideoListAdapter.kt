/*
 * Adapter that shows article items as small-video grid cells. It creates a SmallVideoHolder for
 * each cell and binds each item after the base adapter's own binding.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class SmallVideoListAdapter(context: Context?) : BaseRecyclerAdapterX<ArticleItem>(context) {

    /**
     * Every view type gets the same grid-item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = inflate(R.layout.small_video_grid_item, parent)
        return SmallVideoHolder(v)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base binding runs first. After that, only SmallVideoHolder instances get the item
        // data; any other holder is left as the base set it.
        super.onBindViewHolder(holder, position)
        if (holder is SmallVideoHolder) {
            holder.setBaseNewsItemData(getItem(position))
        }
    }


}
