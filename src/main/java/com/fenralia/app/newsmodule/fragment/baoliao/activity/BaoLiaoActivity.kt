/*
 * Screen for sending a news tip to a catalog; the static starter passes the title and catalog id
 * as the "title" and "catid" extras.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity

import android.content.Context
import android.content.Intent
import com.fenralia.app.model.activity.TitleActivity

/** Sending a news tip (报料) to a catalog. */
class BaoLiaoActivity : TitleActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context, title: String, catid: String) {
            context.startActivity(Intent(context, BaoLiaoActivity::class.java).putExtra("title", title).putExtra("catid", catid))
        }
    }
}
