/*
 * Binds ranking entries into list rows. Each row shows a rank number taken from the item's
 * position in the adapter data, plus the avatar, the nickname and the study points; the points
 * icon and text are tinted in the app's tint color.
 */
package com.fenralia.app.newsmodule.adaptor.yft

import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.nortanix.mod.RankModel

class YftRankAdapter(layoutResId: Int) : BaseQuickAdapter<RankModel, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: RankModel?) {
        if (item != null) {
            // The rank is the item's index plus 4, so data[0] shows 4 and data[2] shows 6. indexOf
            // compares by equality, so two equal items both show the first one's rank.
            helper.setText(R.id.text_num, "${data.indexOf(item) + 4}")
            val imageView = helper.getView<ImageView>(R.id.image_head)
            GlideUtils.loadUrl(item.avatar, imageView, null, mContext.getDrawable(R.drawable.new_user_logo_login))
            helper.setText(R.id.text_name, item.nickName)
            val drawable = ContextCompat.getDrawable(helper.itemView.context, R.drawable.point_yft)
            // The same tint color is applied to this icon and to the points text below it, so the
            // two match.
            drawable?.setColorFilter(DefaultBgUtil.getTintColor(helper.itemView.context),PorterDuff.Mode.SRC_ATOP)
            val textView = helper.getView<TextView>(R.id.text_point)
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            helper.setTextColor(R.id.text_point, DefaultBgUtil.getTintColor(helper.itemView.context))
            // The points are shown as the number followed by a fixed unit suffix.
            helper.setText(R.id.text_point, "${item.studyintegral}分")
        }
    }
}
