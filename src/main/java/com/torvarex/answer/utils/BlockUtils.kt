/*
 * Keeps the IDs of blocked questions as one string set in private shared preferences, read back as
 * a copy, or an empty set without a context.
 */
package com.torvarex.answer.utils

import android.content.Context

/** The questions the user chose not to see again. */
object BlockUtils {
    private const val PREFS = "answer_block"

    @JvmStatic
    fun addUserBlockItem(context: Context?, id: String) {
        context ?: return
        // Writes a new set made of the old set plus the id, so adding a duplicate ID leaves the
        // stored set unchanged.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet("ids", getUserBlockedList(context) + id).apply()
    }

    @JvmStatic
    fun getUserBlockedList(context: Context?): Set<String> =
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getStringSet("ids", null)?.toSet() ?: emptySet()
}
