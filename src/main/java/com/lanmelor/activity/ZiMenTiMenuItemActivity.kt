/*
 * Takes an AuthorMenuItem from the "data" extra and uses its name as the title. It puts a
 * LanmeLorMenuItemFragment for that item and the "user_id" author into the content area.
 */
package com.lanmelor.activity

import android.os.Bundle
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.fragment.LanmeLorMenuItemFragment

/** An author's menu item (extra "data") of the author ("user_id"): its articles. */
class ZiMenTiMenuItemActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.aappfactory_collectionlistactivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "data" extra is required; without it the !! throws.
        val item = intent.getParcelableExtra<AuthorMenuItem>("data")!!
        title = item.name
        supportFragmentManager.beginTransaction().replace(R.id.newsContentFragment,
            LanmeLorMenuItemFragment.newInstance(item, intent.getStringExtra("user_id") ?: "", true)).commitNowAllowingStateLoss()
    }
}
