package com.fenralia.app.newsmodule.adaptor.basenews

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the list and component holders: the item view and its context. */
open class ViewHolderBase(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Read from the item view each time, so this is always the context the view was inflated with.
     */
    val context: Context get() = itemView.context
}
