/*
 * Shows an article's comments in a full-screen, bottom-aligned dialog with pull-to-refresh and
 * load-more paging. onCreate creates the CommentAdaptor and a CommentListDataInvoker, attaches the
 * adapter and runs the first refresh. The invoker's callback replaces the adapter's list on page 1
 * and appends to it on later pages. onRefresh and onLoadMore set page and call getNewsComment,
 * which queries the community or the regular comment endpoint depending on isSpider. The fault
 * handler steps page back so that a failed load-more retries the same page.
 */
package com.torvarex.project.shanshipin.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ListAdapter
import com.torvarex.project.shanshipin.listadpter.CommentAdaptor
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.XRefreashListView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.user.model.UserInfo

class CommentDialog(
    private val mContext: Context,
    private var data: ArticleItem
) :
    Dialog(mContext, R.style.shanShiPinDialogStyle), XRefreashListView.IXListViewListener {

    private val type = 1
    var isSpider: Boolean = false
    /**
     * 1-based page of comments to request next; changed by onRefresh, onLoadMore and fault.
     */
    var page = 1
    var shareUrl: String? = null
    var commentListInvoker: CommentListDataInvoker? = null
    private var componentItem: ComponentItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shanshipin_dialog_comment)

        val window = window
        window!!.run {
            window.setGravity(Gravity.BOTTOM)
            val wlp = window.attributes
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = wlp
        }
        setCanceledOnTouchOutside(true)
        findViewById<View>(R.id.view).setOnClickListener { dismiss() }
        // shareUrl is read here, after construction, and later copied into the adapter.
        shareUrl = data.url
        commentListInvoker = CommentListDataInvoker(object : DataInvokeCallBack<CommentListDataReciver> {
            override fun success(`object`: CommentListDataReciver) {
                val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
                if (listView != null) {
                    listView.stopLoadMore()
                    listView.stopRefresh()
                    // Refresh is re-enabled after every successful response, and load-more follows
                    // the server's more flag.
                    listView.setPullRefreshEnable(true)
                    listView.setPullLoadEnable(`object`.more)
                }
                val state = `object`.state
                // A failed or empty response counts as a fault only when nothing is shown yet;
                // otherwise the comments already listed stay and page is not stepped back.
                if (!state || `object`.commentList == null || `object`.commentList!!.size <= 0) {
                    if (newsCommentItemAdaptor!!.listContentData == null || newsCommentItemAdaptor!!.listContentData.size == 0) {
                        fault(null)
                    }
                } else {
                    // Page 1 replaces the list so a refresh drops old comments; later pages append
                    // to it.
                    if (page == 1) {
                        newsCommentItemAdaptor?.run {
                            this.listContentData = `object`.commentList
                        }
                    } else {
                        if (newsCommentItemAdaptor!!.listContentData == null) {
                            newsCommentItemAdaptor!!.listContentData = `object`.commentList
                        } else {
                            newsCommentItemAdaptor!!.listContentData.addAll(`object`.commentList!!)
                        }
                    }
                    newsCommentItemAdaptor!!.notifyDataSetChanged()
                    val count = newsCommentItemAdaptor!!.count
                    val list = findViewById<XRefreashListView>(R.id.mCommentListView)
                    // With no rows after the update there is nothing to page from, so load-more is
                    // turned off.
                    if (count <= 0 && list != null) {
                        list.setPullLoadEnable(false)
                    }
                }
            }

            override fun fault(`object`: Any?) {
                // Undoes onLoadMore's increment; after a failed refresh page drops from 1 to 0, so
                // the next load-more asks for page 1 again.
                page--
                val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
                if (listView != null) {
                    listView.stopLoadMore()
                    listView.stopRefresh()
                    listView.setPullLoadEnable(false)
                    listView.setPullRefreshEnable(true)
                }
            }
        })
        // The adapter must exist before onRefresh, because the callback dereferences it with !!.
        setAdapter()
        newsCommentItemAdaptor!!.mShareUrl = shareUrl
        val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
        if (listView != null) {
            listView.setBackgroundResource(R.color.black)
            listView.setPullRefreshEnable(true)
            listView.setPullLoadEnable(true)
            listView.setXListViewListener(this)
        }
        initData()
        onRefresh()
    }


    var newsCommentItemAdaptor: CommentAdaptor? = null
    /**
     * Builds a new adapter on each call; isSpider and type are copied only at creation, so later
     * changes to isSpider do not reach an existing adapter.
     */
    fun setAdapter() {
        newsCommentItemAdaptor = CommentAdaptor(mContext)
        newsCommentItemAdaptor?.run {
            this.isSpider = this@CommentDialog.isSpider
            this.type = this@CommentDialog.type
            if (componentItem != null) {
                newsCommentItemAdaptor!!.show_type = componentItem!!.type
                newsCommentItemAdaptor!!.detailComponentType = componentItem!!.widget
            }
        }
    }

    private fun initData() {
        // Attaches the adapter by calling the list view's setAdapter(ListAdapter) through
        // Utility.invokeMethod.
        Utility.invokeMethod(
            findViewById<XRefreashListView>(R.id.mCommentListView),
            "setAdapter",
            arrayOf(newsCommentItemAdaptor), arrayOf<Class<*>>(ListAdapter::class.java)
        )
    }

    /**
     * Pull-to-refresh is off while a page loads and comes back in the success or fault handler.
     */
    override fun onLoadMore() {
        page++
        val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
        listView?.run {
            setPullRefreshEnable(false)
        }
        getNewsComment()
    }

    override fun onRefresh() {
        page = 1
        val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
        if (listView != null) {
            // Load-more stays off until the response decides it from the more flag.
            listView.setPullLoadEnable(false)
        }
        getNewsComment()
    }

    private fun getNewsComment() {
        val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
        if (listView != null) {
            listView.setRefreshTime(null)
        }
        // Community comments are fetched by article id and page; regular comments also pass type
        // and the current user's id.
        if (isSpider) {
            commentListInvoker!!.getCommunityCommentList(data.id.toString(), page)
        } else {
            val userInfo = UserInfo.getUserInfo(context)
            commentListInvoker!!.getCommentList(
                type,
                data.id.toString(),
                page,
                userInfo.userid
            )
        }
    }


}
