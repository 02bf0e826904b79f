/*
 * Lists the comments of the article from the "data" extra as plain text rows, each followed by its
 * replies indented beneath it, and reloads them each time the screen resumes. Two lists are kept
 * index for index: the row texts shown by the adapter, and the comment objects, with null for each
 * reply row. A long press on a comment row opens a copy-or-reply dialog. A reply needs a logged-in
 * user, and once it is sent the list loads again.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import android.widget.ArrayAdapter
import android.widget.ListView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog
import com.fenralia.app.newsmodule.model.ReplyListHelper
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ReplyCommentInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import org.json.JSONObject

/**
 * An article's comments ("data", of the "type": 1, an article's, unless given), newest first, each
 * with its replies under it. A long press on a comment offers copy and reply.
 */
class XCommentActivity : BaseBackActivity() {
    private lateinit var article: ArticleItem
    private var type = 0
    private val rows = ArrayList<String>()
    private val comments = ArrayList<JSONObject?>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun getLayoutResID() = R.layout.x_comment_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.comment_title)
        article = intent.getParcelableExtra("data")!!
        // Without a "type" extra, comments are requested and replies sent with type 1.
        type = intent.getIntExtra("type", 1)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        val list = findViewById<ListView>(R.id.commentList)
        list.adapter = adapter
        // Reply rows hold null in comments, so a long press on one opens nothing; returning true
        // still consumes the press.
        list.setOnItemLongClickListener { _, _, position, _ ->
            comments[position]?.let { actions(it) }
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading on resume also refreshes the list after a return from the login screen or any
        // other screen.
        load()
    }

    private fun load() {
        // Only the first page is requested, with at most 50 comments.
        DataInvokeUtil.getLanmeLorApi().getComments("${article.id}", type, 1, 50)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                rows.clear()
                // Both lists are cleared together, only on success, so they stay the same length;
                // on failure the old rows remain and the error's message is toasted.
                comments.clear()
                val meta = json.optJSONObject("data")?.optJSONArray("meta")
                // A missing "meta" array gives zero passes, so the !! below never meets null.
                // Example: a comment with two replies adds three rows and [comment, null, null] to
                // comments.
                for (i in 0 until (meta?.length() ?: 0)) {
                    val comment = meta!!.getJSONObject(i)
                    rows.add("${comment.optString("nickname")}：${comment.optString("content")}")
                    comments.add(comment)
                    val replies = comment.optJSONArray("replies")
                    for (j in 0 until (replies?.length() ?: 0)) {
                        val reply = replies!!.getJSONObject(j)
                        rows.add("    ${reply.optString("nickname")} 回复：${reply.optString("content")}")
                        comments.add(null)
                    }
                }
                adapter.notifyDataSetChanged()
            }, { ToastUtil.show(this, it.message) })
    }

    private fun actions(comment: JSONObject) {
        val dialog = PressCommentShowDialog(this)
        // Only copy and reply are offered; the share, poster and delete callbacks below do
        // nothing.
        dialog.setShareVisible(false)
        dialog.setDeleteVisible(false)
        dialog.selectListen = object : CommentPopFactroy.OnSelectListener {
            override fun onCopy() {
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("comment", comment.optString("content")))
            }

            override fun onReply() = reply(comment)

            override fun onShare() {}

            override fun onSharePoster() {}

            override fun onDelete() {}
        }
        dialog.show()
    }

    /** Writes a reply in a box and sends it as a reply to the comment. */
    private fun reply(comment: JSONObject) {
        val user = UserInfo.getUserInfo(this)
        // A user who is not logged in is sent to login, and no reply box opens.
        if (!user.isLogin) {
            LoginUtils.invokeLogin(this)
            return
        }
        val input = EditText(this).apply { id = R.id.comment_input; setHint(R.string.comment_hint) }
        AlertDialog.Builder(this).setTitle(R.string.comment_reply).setView(input)
            .setPositiveButton(R.string.comment_send) { _, _ ->
                ReplyCommentInvoker(object : DataInvokeCallBack<ReplyListHelper> {
                    // A sent reply reloads the whole list, so the new reply can show under its
                    // comment.
                    override fun success(data: ReplyListHelper) = load()

                    override fun fault(data: Any?) = ToastUtil.show(this@XCommentActivity, "$data")
                }).submitReplayComment(this, type, input.text.toString().trim(), comment.optString("id"), "${article.id}",
                    user.nickname, "", "", "${article.id}", "", user.userid, "")
            }
            .show()
    }
}
