/*
 * Binds article rows with a title, the shared label in text_tag_two, and a thumbnail whose width
 * depends on the article type and the server's content_list_link setting. A 96.5dp width goes with
 * loading the logo, and 0.5dp is used when no image is loaded. The text_tag_three tag is shown
 * only for type 8. Because label is read on every bind, changing it affects only rows bound
 * afterwards.
 */
package com.fenralia.app.newsmodule.adaptor

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.NetImageViewX
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.utils.DisplayUtil

class TopArticleAdapter(layoutResID: Int) :
        BaseQuickAdapter<ArticleItem, BaseViewHolder>(
                layoutResID
        ) {
    var label: String? = null
    protected override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
        val article_content_iv: NetImageViewX = helper.getView(R.id.img_article)
        val article_image_textlajiao: TextView = helper.getView(R.id.text_tag_three)
        val article_title_tv: TextView = helper.getView(R.id.text_title)
        // This is set before the null check, so even a row with a null item gets the 4 radius.
        article_content_iv.radius = 4

        if (item != null) {
            val type = item.type
            val content_list_link = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).content_list_link
            helper.setText(R.id.text_tag_two,label)
            helper.setText(R.id.text_title, item.title)
            val lp = article_content_iv.layoutParams
            // The tag is reset to GONE on each bind, so a recycled holder does not keep the tag
            // from an earlier type-8 row.
            article_image_textlajiao.visibility = View.GONE
            when (type) {
                // For types 0 and 4, a content_list_link of "3" shrinks the image to 0.5dp wide
                // and skips loading. Any other value loads the logo at 96.5dp.
                0, 4 -> {
                    if (content_list_link == "3") {
                        lp.width = DisplayUtil.dip2px(mContext, 0.5f)
                    } else {
                        lp.width = DisplayUtil.dip2px(mContext, 96.5f)
                        GlideUtils.loadUrl(item.logo, article_content_iv, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                    }
                    // lp is changed in place, and assigning it back makes the view request a new
                    // layout with the new width.
                    article_content_iv.layoutParams = lp
                }

                // For type 8, TextUtils.isEmpty treats both a null logo and an empty logo as
                // missing, which gives the 0.5dp width with no load.
                8 -> {
                    article_image_textlajiao.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(item.logo)) {
                        lp.width = DisplayUtil.dip2px(mContext, 96.5f)
                        GlideUtils.loadUrl(item.logo, article_content_iv, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                    } else {
                        lp.width = DisplayUtil.dip2px(mContext, 0.5f)
                    }
                    article_content_iv.layoutParams = lp
                }

                else -> {
                    // Every other type always loads the logo at 96.5dp, even when the logo is
                    // empty.
                    lp.width = DisplayUtil.dip2px(mContext, 96.5f)
                    GlideUtils.loadUrl(item.logo, article_content_iv, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                    article_content_iv.layoutParams = lp
                }

            }
        }

    }
}
