package com.fenralia.app.newsmodule.utils

import androidx.fragment.app.Fragment
import com.fenralia.app.model.news.BaseMessageReciver
import org.json.JSONObject
import java.io.File

/** A catalog's first page as the server last sent it, kept in the app's cache folder. */
private fun Fragment.cacheFile(catalogId: String) = File(File(requireContext().cacheDir, "list_cache"), "$catalogId.json")

fun Fragment.saveData(catalogId: String, json: String) {
    val file = cacheFile(catalogId)
    // Creates list_cache on the first save; later saves replace the page.
    file.parentFile?.mkdirs()
    file.writeText(json)
}

/** The kept page read into a new T, or null when none is kept. */
fun <T> Fragment.readData(catalogId: String, type: Class<T>): T? {
    val file = cacheFile(catalogId)
    if (!file.exists()) return null
    // T needs a no-argument constructor; a T that is not a BaseMessageReciver is returned
    // unfilled.
    val data = type.getDeclaredConstructor().newInstance()
    (data as? BaseMessageReciver)?.readFromJson(JSONObject(file.readText()))
    return data
}
