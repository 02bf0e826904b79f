/*
 * Binds each ArticleItem to a circular channel icon: the logo URL is loaded through GlideUtils
 * with the app-wide default image as fallback, the title becomes the accessibility description,
 * and a border marks the item flagged as playing now.
 */
package com.torvarex.project.shanshipin.listadpter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import de.hdodenhof.circleimageview.CircleImageView

class ChannelAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val channelIcon = helper.getView<CircleImageView>(R.id.image_channel)
        GlideUtils.loadUrl(item.logo, channelIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        channelIcon.contentDescription = item.title
        // Android reads these strings as #AARRGGBB, so the 00 alpha in the other branch makes the
        // border invisible; setting it explicitly stops a recycled row keeping the playing item's
        // border.
        if (item.isPlayNow) {
            channelIcon.setBorderColor(Color.parseColor("#FFE10415"))
        } else {
            channelIcon.setBorderColor(Color.parseColor("#00FFFFFF"))
        }
    }
}
