/*
 * Keeps history items as one JSON array in private preferences. Every add and remove reads the
 * whole list, changes it and writes it back. Entries count as equal when url and title both match.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import com.fenralia.app.newsmodule.model.HistorySectionBean.HistoryItem
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The articles the user read, newest first (at most 200; reading one again moves it to the top). */
object BrowseHistory {
    private const val PREFS = "browse_history"

    fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    /**
     * With nothing stored it reads the default empty array.
     */
    fun list(context: Context): MutableList<HistoryItem> =
        Gson().fromJson(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("items", "[]"),
            Array<HistoryItem>::class.java).toMutableList()

    fun add(context: Context, item: HistoryItem) {
        // Drops any earlier copy, puts the item first and keeps 200. A new item on a full list of
        // 200 pushes the oldest out; a repeated one keeps the size and moves to the top.
        save(context, (listOf(item) + list(context).filter { it.url != item.url || it.title != item.title }).take(200))
    }

    fun remove(context: Context, items: Collection<HistoryItem>) {
        // Keeps only the stored entries that match none of the given items.
        save(context, list(context).filter { kept -> items.none { it.url == kept.url && it.title == kept.title } })
    }

    private fun save(context: Context, items: List<HistoryItem>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("items", Gson().toJson(items)).apply()
    }
}
