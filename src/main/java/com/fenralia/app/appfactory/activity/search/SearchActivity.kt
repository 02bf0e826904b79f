/*
 * Lists results in a NewsListItemStyleAdaptor and opens a tapped article through
 * NewsItemClickUtils by its type. Each search cancels the one before and onDestroy cancels the
 * last, so only the newest reply fills the list.
 */
package com.fenralia.app.appfactory.activity.search

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ListView
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.disposables.Disposable

/**
 * Searches the articles (opened from the home's search box): the keyboard's search key asks for
 * those whose titles hold the field's words and lists them as a news list does.
 */
class SearchActivity : BaseBackActivity() {
    private lateinit var adaptor: NewsListItemStyleAdaptor
    private var request: Disposable? = null

    override fun getLayoutResID() = R.layout.activity_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.search)
        val list = findViewById<ListView>(R.id.searchList)
        adaptor = NewsListItemStyleAdaptor(this, null)
        list.adapter = adaptor
        list.setOnItemClickListener { _, _, position, _ ->
            val item = adaptor.getItem(position) as ArticleItem
            NewsItemClickUtils.OpenItemNewsHandle(this, item.type, item, null)
        }
        val searchText = findViewById<EditText>(R.id.searchText)
        searchText.setOnEditorActionListener { _, action, keyEvent ->
            if (action == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                search(searchText.text.toString().trim())
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(searchText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Returning true consumes the action; other actions return false so the field
                // handles them itself.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /** Lists the first page of the articles found; an empty keyword searches nothing. */
    private fun search(keyword: String) {
        if (keyword.isEmpty()) return
        request?.dispose()
        // Asks for page 1 with 20 per page, and readFromJson parses the reply into ArticleListData
        // before it reaches the subscriber.
        request = DataInvokeUtil.getLanmeLorApi().searchArticles(keyword, 1, 20)
            .map { ArticleListData().apply { readFromJson(it) } }
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ data ->
                adaptor.listContentData = data.articleList
                // The new list replaces the old one entirely; a failed search is ignored and
                // leaves the previous results on screen.
                adaptor.notifyDataSetChanged()
            }) { }
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }
}
