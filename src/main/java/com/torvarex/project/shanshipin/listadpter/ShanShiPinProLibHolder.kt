/*
 * Binds one article row: sets the title and loads the article logo with rounded corners.
 * GlideUtils handles the logo and falls back to the app's default image drawable.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class ShanShiPinProLibHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var trans: GlideRoundTransform
    var logo: ImageView
    var title: TextView

    init {
        // Built once per holder, with the corner radius taken from dimen2, and reused on every
        // bind of this row.
        trans = GlideRoundTransform(itemView.context, itemView.resources.getDimension(R.dimen.dimen2))
        logo = itemView.findViewById(R.id.logo)
        title = itemView.findViewById(R.id.title)
    }

    fun setBaseNewsItemData(articleItem: ArticleItem) {
        // Sets the video style flag on the passed item before display, so the caller's ArticleItem
        // is changed as a side effect.
        articleItem.setShanShiPinVideoStyle(true)
        GlideUtils.loadUrl(articleItem.logo,
                logo,
                null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), true, false, trans)
        title.text = articleItem.title
    }
}
