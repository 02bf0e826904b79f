/*
 * Shows an article page in a web view and records the visit in the browsing history under today's
 * date. The record holds the screen's title and the "url" and "type" extras.
 */
package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import android.webkit.WebView
import com.fenralia.app.model.activity.TitleActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.HistorySectionBean
import com.fenralia.app.newsmodule.utils.BrowseHistory

/** An article: its title, and its page (extra "url"); it goes into the browsing history. */
class NewsDetailActivity : TitleActivity() {

    override fun getLayoutResID() = R.layout.news_detail_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty url loads nothing, but the visit below is still recorded.
        intent.getStringExtra("url")?.takeIf { it.isNotEmpty() }?.let { findViewById<WebView>(R.id.newsWebView).loadUrl(it) }
        BrowseHistory.add(this, HistorySectionBean.HistoryItem(title.toString(), intent.getStringExtra("url"),
            intent.getStringExtra("type"), BrowseHistory.today()))
    }
}
