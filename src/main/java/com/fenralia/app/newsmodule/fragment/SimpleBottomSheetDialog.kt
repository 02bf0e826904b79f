package com.fenralia.app.newsmodule.fragment

import android.app.Activity
import android.app.AlertDialog

/** A sheet of choices from the bottom; the one picked is told by its place. */
class SimpleBottomSheetDialog(private val activity: Activity, private val listener: ItemClickListener) {
    interface ItemClickListener {
        fun itemClicked(index: Int, tagData: Any?)
    }

    fun show(items: Array<String>) {
        // tagData is always the picked item's own text. The cancel button has no listener and only
        // closes the sheet.
        val dialog = AlertDialog.Builder(activity).setItems(items) { _, index -> listener.itemClicked(index, items[index]) }
            .setNegativeButton("取消", null).create()
        dialog.window?.setGravity(android.view.Gravity.BOTTOM)
        dialog.show()
    }
}
