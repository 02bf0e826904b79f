/*
 * An action sheet for a comment. It passes copy, share, share-poster, reply and delete taps to
 * selectListen, then closes. During construction it inflates the layout, makes itself the click
 * listener of each direct child of contentwrapper, and stores the delete and share views.
 * setShareVisible and setDeleteVisible use those lateinit fields, which are assigned in init
 * before either method can be called.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.user.model.UserInfo

class PressCommentShowDialog(context: Context) : Dialog(
        context,
        R.style.ProgressDialogStyle
), View.OnClickListener {

    var selectListen: CommentPopFactroy.OnSelectListener? = null

    private lateinit var deleteImg: View
    private lateinit var deleteText: View
    private lateinit var shareImg: View
    private lateinit var shareText: View

    /**
     * Each tap ends in dismiss(), whatever the id. A null view or an unknown id only closes the
     * dialog, and without selectListen the actions do nothing but close it.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.cancel -> {
                dismiss()
            }

            R.id.copy, R.id.copyTxt -> {
                selectListen?.onCopy()
            }

            R.id.share, R.id.shareTxt -> {
                selectListen?.onShare()
            }

            R.id.share_poster, R.id.sharePosterTxt -> {
                selectListen?.onSharePoster()
            }

            R.id.reply, R.id.replyTxt -> {
                selectListen?.onReply()
            }

            R.id.delete, R.id.deleteTxt -> {
                selectListen?.onDelete()
            }
        }
        dismiss()
    }

    init {
        setContentView(R.layout.presscommentshowdialog)
        val ll = findViewById<ViewGroup>(R.id.contentwrapper)
        // Only direct children of contentwrapper get this listener. Clicks on views nested deeper
        // do not reach onClick.
        for (i in 0 until ll.childCount) {
            val childAt = ll.getChildAt(i)
            childAt.setOnClickListener(this)
        }
        deleteImg = findViewById(R.id.delete)
        deleteText = findViewById(R.id.deleteTxt)
        shareImg = findViewById(R.id.share)
        shareText = findViewById(R.id.shareTxt)
        // When the user is not logged in, the delete pair is made visible here. A later
        // setDeleteVisible call replaces this.
        if(!UserInfo.getUserInfo(context).isLogin){
            deleteImg.visibility = View.VISIBLE
            deleteText.visibility = View.VISIBLE
        }
        val tvPoster: View = findViewById(R.id.sharePosterTxt)
        val imgPoster: View = findViewById(R.id.share_poster)

        // The poster entry is always hidden, whatever the share_poster setting.
        tvPoster.visibility = View.GONE
        imgPoster.visibility = View.GONE
    }

    /**
     * 设置分享按钮可见
     */
    fun setShareVisible(show:Boolean){
        if(show){
            shareImg.visibility = View.VISIBLE
            shareText.visibility = View.VISIBLE
        }else{
            shareImg.visibility = View.GONE
            shareText.visibility = View.GONE
        }
    }

    /**
     * 设置删除 可见
     */
    fun setDeleteVisible(show:Boolean){
        if(show){
            deleteImg.visibility = View.VISIBLE
            deleteText.visibility = View.VISIBLE
        }else{
            deleteImg.visibility = View.GONE
            deleteText.visibility = View.GONE
        }
    }

}
