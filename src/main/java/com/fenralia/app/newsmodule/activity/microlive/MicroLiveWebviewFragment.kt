/*
 * Shows micro-live content in a web view inside a fragment and passes the presenter's results on
 * to the hosting activity. onAttach creates the presenter, initArgs reads the article, and
 * initView sets up the web view, loads webContent and asks the presenter for data through refresh.
 * Callbacks such as errorCall and updateVideoLiveStream reach the activity only when it implements
 * IMicroLiveView. Link taps inside the page are taken over and opened as news items, and
 * callOrderJS lets the host re-sort the page's list through JavaScript.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.SDKNewsItemJump
import com.fenralia.app.model.utils.WebViewUtils
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.microlive.Lives
import com.fenralia.app.newsmodule.microlive.LivesType3
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle

class MicroLiveWebviewFragment(var webContent: String?) : BaseFragment(), IMicroLiveX,
    IMicroLiveDetailView {

    lateinit var webview: WebBrowser
    var isFirst = true
    var articleItem: ArticleItem? = null
    var flag = true
    /**
     * Sort order sent to the presenter on each refresh.
     */
    var mQueryOrder = 0

    lateinit var microLiveDetailPresenter: MicroLiveDetailPresenter
    /**
     * Forwards the stream list to the activity, so the activity can update its video stream.
     */
    override fun updateVideoLiveStream(livesType3: List<LivesType3>?) {
        if (activity != null && activity is IMicroLiveView) {
            (activity as IMicroLiveView).updateVideoLiveStream(livesType3)
        }
    }

    /** Tells the activity, while one that is an IMicroLiveView holds the page. */
    override fun errorCall() {
        hideLoadingView()
        (activity as? IMicroLiveView)?.errorCall()
    }

    /**
     * Does nothing when the fragment is detached or the activity is not an IMicroLiveView.
     */
    protected fun hideLoadingView() {
        if (activity != null && activity is IMicroLiveView) {
            (activity as IMicroLiveView).hideLoadingView()
        }
    }

    /**
     * The lists are not used here; a null lives list is treated as a failed load and reported
     * through errorCall.
     */
    override fun updateLiveItemData(
        lives: List<Lives>?,
        liveTops: List<Lives>?,
        isAutoRefresh: Boolean,
        haveMore: Boolean
    ) {
        hideLoadingView()
        if (lives == null) {
            errorCall()
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_microlive_webfragment
    }

    /**
     * The presenter is built here so that it exists before initView calls refresh.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        microLiveDetailPresenter = MicroLiveDetailPresenter(this)
    }

    override fun initArgs() {
        super.initArgs()
        articleItem = fragmentArguments.getParcelable("data")
    }

    override fun destory() {
    }

    override fun initView() {
        webview = mRootView.findViewById(R.id.webview)
        webview.setNestedScrollingEnabled(true)
        webview.settings.setLoadWithOverviewMode(true)
        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview.settings.setJavaScriptEnabled(true)
        webview.settings.setGeolocationEnabled(true)
        webview.settings.setDomStorageEnabled(true)
        // Starts at 25 percent scale, with overview mode and a wide viewport letting the page fit
        // the screen width.
        webview.setInitialScale(25)
        webview.settings.useWideViewPort = true

        webview.webViewClient = object : WebBrowser.WebClient(activity, webview) {

            var catalogItem: CatalogItem = CatalogItem()

            // Every tap returns true, so the web view never navigates by itself. The CMS handler
            // is tried first, then the SDK check, and only when both return false is the URL
            // opened as a generic type 4 article.
            override fun shouldOverrideUrlLoading(view: WebView, url0: String): Boolean {
                Log.w("XXX", "shouldOverrideUrlLoading$url0")
                var url = WebViewUtils.replaceDoubleQuesMark(url0)
                if (WebViewLinkCMSNewsHandle.handleCMSNews(
                        url,
                        activity,
                        null,
                        catalogItem
                    ) == false
                    && SDKNewsItemJump.isMoreFunSDK(
                        activity,
                        url
                    ) == false
                ) {

                    val newsItem = ArticleItem()
                    newsItem.isComment = "0"
                    newsItem.content = "APPTAG"
                    newsItem.isLinkNews = false
                    newsItem.type = 4
                    newsItem.url = url
                    newsItem.title = "  "
                    val needTokenTag = WebViewUtils.getNeedTokenTag(url)

                    val intent = Intent()
                    // The referrer extra carries the value 1 into the opened item.
                    intent.putExtra(Intent.EXTRA_REFERRER, 1)
                    NewsItemClickUtils.OpenItemNewsHandle(
                        activity,
                        newsItem.type,
                        newsItem,
                        catalogItem,
                        intent,
                        needTokenTag,
                        false,
                        true
                    )
                }
                return true
            }
        }

        // A local copy is needed because webContent is a mutable property, and only a local value
        // can be smart-cast to non-null.
        val webContent = this.webContent
        if (webContent != null) {
            webview.loadUrl(webContent)
        }
        // Uses no refresh date.
        refresh(null)
    }

    override fun onPause() {
        super.onPause()
        webview.onPause()
    }

    override fun onResume() {
        super.onResume()
        webview.onResume()
    }

    /**
     * Loading is stopped before destroy so that the web view is not torn down mid-load.
     */
    override fun onDestroy() {
        super.onDestroy()
        webview.stopLoading()
        webview.destroy()
    }

    /**
     * Without an article, nothing is requested and the loading view stays as it was.
     */
    internal fun refresh(refreshDate: String?) {
        if (articleItem != null) {
            microLiveDetailPresenter.getMicroLiveData(
                "" + articleItem?.id,
                false,
                mQueryOrder,
                refreshDate
            )
        }
    }

    /**
     * Passes the order to the page's webViewListSort function; the result is discarded.
     */
    fun callOrderJS(order: Int) {
        webview.evaluateJavascript("javascript:webViewListSort(${order})", null)
    }
}
