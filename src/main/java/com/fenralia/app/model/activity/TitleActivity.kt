package com.fenralia.app.model.activity

import android.os.Bundle
import com.fenralia.app.reslib.R

/** A screen showing the title it is started with (extra "title"). */
open class TitleActivity : BaseBackActivity() {

    override fun getLayoutResID() = R.layout.title_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "title" extra leaves the title empty instead of null.
        title = intent.getStringExtra("title") ?: ""
    }
}
