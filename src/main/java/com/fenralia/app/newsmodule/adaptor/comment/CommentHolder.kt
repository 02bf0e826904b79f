/*
 * A RecyclerView view holder that keeps only the row view for comment rows.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
