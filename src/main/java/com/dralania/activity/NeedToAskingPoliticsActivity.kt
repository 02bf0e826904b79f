package com.dralania.activity

import android.content.Context
import android.content.Intent
import com.fenralia.app.model.activity.TitleActivity
import com.fenralia.app.model.news.CatalogItem

/** Asking an official a question, in a catalog of the politics boards. */
class NeedToAskingPoliticsActivity : TitleActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context, title: String, catid: String, platid: String, catalog: CatalogItem) {
            context.startActivity(Intent(context, NeedToAskingPoliticsActivity::class.java).putExtra("title", title)
                .putExtra("catid", catid).putExtra("platid", platid).putExtra("catalog", catalog))
        }
    }
}
