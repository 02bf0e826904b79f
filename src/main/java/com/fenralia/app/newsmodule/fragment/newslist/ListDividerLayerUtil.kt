package com.fenralia.app.newsmodule.fragment.newslist

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable

/** A timeline list's divider: a line of the colour, indented from both sides of a row of the width. */
fun generateDividerDrawable(context: Context, width: Int, color: Int): Drawable {
    // 16dp on each side, but at most a quarter of the width. At density 3 that is 48px, and a
    // 100px row gets 25px on each side.
    val inset = (16 * context.resources.displayMetrics.density).toInt().coerceAtMost(width / 4)
    return InsetDrawable(ColorDrawable(color), inset, 0, inset, 0)
}
