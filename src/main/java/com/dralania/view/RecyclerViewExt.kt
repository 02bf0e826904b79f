package com.dralania.view

import androidx.recyclerview.widget.RecyclerView

/** Whether the list is scrolled to its end. */
fun RecyclerView.isSlideToBottom(): Boolean =
    computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange()
