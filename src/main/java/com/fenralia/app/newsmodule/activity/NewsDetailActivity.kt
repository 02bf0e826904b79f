package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import android.webkit.WebView
import com.fenralia.app.model.activity.TitleActivity
import com.fenralia.app.newsmodule.R

/** An article: its title, and its page (extra "url"). */
class NewsDetailActivity : TitleActivity() {

    override fun getLayoutResID() = R.layout.news_detail_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("url")?.takeIf { it.isNotEmpty() }?.let { findViewById<WebView>(R.id.newsWebView).loadUrl(it) }
    }
}
