/*
 * Shows live comments in a RecyclerView, one row per NewsCommentItem. onCreateViewHolder inflates
 * the comment layout into a CommentHolder. onBindViewHolder then fills that holder from
 * getItem(position): it loads the avatar through GlideUtils, with the default user drawable as a
 * fallback. It then sets one styled string made of the nickname, a colon, a space and the content,
 * with only the nickname and colon tinted grey.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.model.NewsCommentItem

class ShanShiPinMicroLiveCommentAdapter(context: Context) : BaseRecyclerAdapterX<NewsCommentItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentHolder(inflate(R.layout.shanshipin_microlive_commentitem, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is CommentHolder) {
            GlideUtils.loadUrl(getItem(position).avatar, holder.userIcon, null, ContextCompat.getDrawable(context, R.drawable.new_user_logo_login), false, true)
            // For nickname "Ann" and content "hi", the text is "Ann: hi". The span runs from 0 to
            // nickname.length+1 = 4 with an exclusive end, so it covers "Ann:", and the space and
            // "hi" keep the view's default colour.
            val spannableStringBuilder = SpannableStringBuilder(getItem(position).nickname + ":" + " " + getItem(position).content)
            // Colour the nickname together with the trailing colon
            spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#757883")),
                    0,
                    getItem(position).nickname.length+1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.comment.text = spannableStringBuilder
        }
    }


    /**
     * Looks up the avatar and text views once, when the holder is created, so each bind only
     * assigns to them.
     */
    private class CommentHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var userIcon: ImageView
        var comment: TextView

        init {
            userIcon = itemView.findViewById(R.id.userIcon)
            comment = itemView.findViewById(R.id.comment)
        }
    }
}
