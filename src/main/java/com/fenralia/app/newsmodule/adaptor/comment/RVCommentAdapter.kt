/*
 * A RecyclerView adapter typed to CommentHolder. The framework asks getItemCount for the row
 * count, calls onCreateViewHolder for new holders, and calls onBindViewHolder for each visible
 * position.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class RVCommentAdapter : RecyclerView.Adapter<CommentHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        TODO("Not yet implemented")
    }


    override fun getItemCount(): Int {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        TODO("Not yet implemented")
    }

}
