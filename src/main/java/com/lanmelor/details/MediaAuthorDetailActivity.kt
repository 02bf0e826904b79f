package com.lanmelor.details

import android.content.Context
import android.content.Intent
import com.fenralia.app.model.activity.TitleActivity

/** A self-media author's page (extra "author_id"). */
class MediaAuthorDetailActivity : TitleActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, userId: String) {
            context.startActivity(Intent(context, MediaAuthorDetailActivity::class.java).putExtra("author_id", userId))
        }
    }
}
