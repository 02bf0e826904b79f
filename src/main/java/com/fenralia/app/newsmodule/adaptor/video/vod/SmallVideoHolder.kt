/*
 * Holds one small-video grid cell: the logo and title views are looked up once when the holder is
 * built, and each bind loads the article's logo and sets its title.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class SmallVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var trans: GlideRoundTransform
    var logo: ImageView = itemView.findViewById(R.id.logo)
    var title: TextView = itemView.findViewById(R.id.title)

    init {
        trans = GlideRoundTransform(itemView.context, itemView.resources.getDimension(R.dimen.dimen2))
    }

    /**
     * Runs on every bind and overwrites what a recycled holder showed before. The logo load is
     * given the app-wide default image-load drawable.
     */
    fun setBaseNewsItemData(articleItem: ArticleItem) {
        GlideUtils.loadUrl(articleItem.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        title.text = articleItem.title
    }
}
