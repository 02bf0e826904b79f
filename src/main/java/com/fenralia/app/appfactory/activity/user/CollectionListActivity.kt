/*
 * Titles itself with the favourites string and puts a CollectionListFragment into the
 * newsContentFragment container, committing at once so the fragment is attached before onCreate
 * returns.
 */
package com.fenralia.app.appfactory.activity.user

import android.os.Bundle
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.collection.CollectionListFragment
import com.fenralia.app.model.activity.BaseBackActivity

/** The user's favourites (CollectionListFragment). */
class CollectionListActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.aappfactory_collectionlistactivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.my_collection)
        supportFragmentManager.beginTransaction().replace(R.id.newsContentFragment, CollectionListFragment()).commitNowAllowingStateLoss()
    }
}
