package com.fenralia.app.newsmodule.fragment.baoliao

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState

/** Told when the user takes a picked picture or video out of a post. */
interface OnDeleteListener {
    /**
     * The adapter only reports the tap. Taking the item out of its list is the listener's job.
     */
    fun onDelete(deleteItem: LocalMediaWithState)
}
