/*
 * A waiting dialog that shows only a spinning progress bar; a tap outside it does not close it.
 */
package com.fenralia.app.reslib.view

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A small waiting dialog. */
class SimpleDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCanceledOnTouchOutside(false)
    }
}
