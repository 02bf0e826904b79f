/*
 * Hosts a NeedToAskingPoliticsFragment that gets the catalog, the title and the "platid" extra,
 * stored as "targetDepartment", from this screen's extras.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dralania.fragment.NeedToAskingPoliticsFragment
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R

/** Asking an official a question, in a catalog of the politics boards. */
class NeedToAskingPoliticsActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.aappfactory_collectionlistactivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val catalog = intent.getParcelableExtra<CatalogItem>("catalog")
        // The title names the catalog's politics_identification when a catalog with one is passed;
        // otherwise the "title" extra is shown as it is.
        title = catalog?.politics_identification?.let { getString(R.string.iwant_ask_politic, it) } ?: intent.getStringExtra("title")
        val fragment = NeedToAskingPoliticsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("catalog", catalog)
                putString(NeedToAskingPoliticsFragment.TITLE, intent.getStringExtra("title"))
                putString("targetDepartment", intent.getStringExtra("platid"))
            }
        }
        // commitNowAllowingStateLoss runs the replace at once, and it still runs after the
        // activity's state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.newsContentFragment, fragment).commitNowAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, title: String, catid: String, platid: String, catalog: CatalogItem) {
            // The extras' keys here are the ones onCreate reads back: "title", "platid" and
            // "catalog".
            context.startActivity(Intent(context, NeedToAskingPoliticsActivity::class.java).putExtra("title", title)
                .putExtra("platid", platid).putExtra("catalog", catalog))
        }
    }
}
