package com.fenralia.app.newsmodule.fragment.baoliao.adapter

/** A measured size of a post's media cell. */
class BaoLiaoPictureInfo(val width: Int, val height: Int) {
    /**
     * A zero or negative side makes the size unusable.
     */
    fun canUse() = width > 0 && height > 0
}
