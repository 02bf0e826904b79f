/*
 * Hosts a PoliticsListFragment built from the launch extras and sets the screen title.
 * startActivity writes the navigation item, author id and name, user-centre flag, controller and
 * title into the intent. onCreate reads the same keys back to create the fragment.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.controller.IPoliticListController
import com.dralania.fragment.PoliticsListFragment

class PoliticsListActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.aappfactory_collectionlistactivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws unless a CatalogItem was stored under NavigateArg, as startActivity does.
        val navigateArg = intent.getParcelableExtra<CatalogItem>(NavigateArg)!!
        navigateArg.let {
            val fragment = PoliticsListFragment.newInstance(
                    intent.getStringExtra("CURRENT_AUTHORID"),
                    intent.getStringExtra("MEDIA_AUTHOR_NAME"),
                    intent.getBooleanExtra("FROM_USER_CENTER", false),
                    intent.getParcelableExtra<Parcelable>("CONTROLLER") as IPoliticListController?,
                    it
            )
            // commitNowAllowingStateLoss attaches the fragment synchronously and doesn't throw if
            // state was already saved.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.newsContentFragment, fragment).show(fragment)
                    .commitNowAllowingStateLoss()

            val mTitle = intent.getStringExtra("title")
            // An empty title, which is the launcher's default, falls back to the politci_list
            // string filled with the item's politics_identification.
            if (!TextUtils.isEmpty(mTitle)) {
                title = mTitle
            } else {
                title = this.resources.getString(R.string.politci_list, it.politics_identification)
            }
        }
    }

    companion object {
        @JvmOverloads
        @JvmStatic
        fun startActivity(context: Context, title: String = "",
                          mediaAuthorId: String? = null,
                          mediaAuthorName: String? = null,
                          fromUserCenter: Boolean = false,
                          controller: IPoliticListController? = null,
                          navigate: CatalogItem) {
            val intent = Intent(context, PoliticsListActivity::class.java)
            intent.putExtra(NavigateArg, navigate as Parcelable)
            intent.putExtra("CURRENT_AUTHORID", mediaAuthorId)
            intent.putExtra("title", title)
            intent.putExtra("MEDIA_AUTHOR_NAME", mediaAuthorName)
            intent.putExtra("FROM_USER_CENTER", fromUserCenter)
            // The controller must itself be Parcelable, or this cast throws. A null controller
            // passes through as null.
            intent.putExtra("CONTROLLER", controller as Parcelable?)
            context.startActivity(intent)
        }

        const val NavigateArg = "NavigateArg"
    }
}
