package com.fenralia.app.testing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenralia.app.appfactory.activity.home.HomeActivity
import org.robolectric.Robolectric

/** A root catalog of the seed: its id, catalog type and name (extra: more fields). */
fun catalog(id: String, type: String, name: String, extra: String = "") =
    """{"catid": "$id", "parent": "0", "catname": "$name", "catalog_type": "$type" $extra,
        "navigate": {"id": "$id", "name": "$name", "category": "$type"}}"""

/** The first fragment of the type that the activity shows, at any depth. */
fun <T : Fragment> find(activity: FragmentActivity, type: Class<T>): T? {
    fun walk(fragments: List<Fragment>): T? = fragments.firstNotNullOfOrNull {
        if (type.isInstance(it)) type.cast(it) else walk(it.childFragmentManager.fragments)
    }
    return walk(activity.supportFragmentManager.fragments)
}

/** Starts the home page (the server already holds the seed) and waits for its page of the type to have loaded. */
fun <T : Fragment> homePage(type: Class<T>): T {
    val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    var page: T? = null
    val loading = generateSequence<Class<*>>(type) { it.superclass }.first { c -> c.declaredFields.any { it.name == "isLoading" } }
        .getDeclaredField("isLoading").apply { isAccessible = true }
    waitUntil { page = find(activity, type); page?.let { it.isResumed && !loading.getBoolean(it) } == true }
    return page!!
}
