package com.fenralia.app.reslib.util

import android.widget.TextView

/** The bar's texts in the app's font: the system's, without the font's extra top and bottom space. */
fun TextView.setTextViewFont() {
    includeFontPadding = false
}

/**
 * Without this name, the extension and this function both compile to setTextViewFont(TextView) and
 * clash.
 */
@JvmName("setTextViewFontOf")
fun setTextViewFont(view: TextView) = view.setTextViewFont()
