/*
 * Shows the message briefly as a short system toast.
 */
package com.fenralia.app.newsmodule.pay

import android.content.Context
import android.widget.Toast

fun toast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
