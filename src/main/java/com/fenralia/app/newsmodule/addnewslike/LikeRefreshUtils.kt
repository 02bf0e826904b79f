/*
 * Decides whether an article's like controls show as selected and stores the like state in a
 * NewsLikePresenter. Per-user likes apply only when the server config's cancelSupport is 1 and the
 * user is logged in. In that case the state comes from a network query or from the article's
 * cached isSupport. Otherwise the views are deselected and the presenter is set to isSupport 1.
 */
package com.fenralia.app.newsmodule.addnewslike

import android.content.Context
import android.view.View

import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.fenralia.app.model.SupportReciver
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

import org.json.JSONException
import org.json.JSONObject

object LikeRefreshUtils {


    /**
     * Network variant. A given listener receives the parsed SupportReciver on success and null on
     * failure. A logged-out user under per-user likes gets no callback, and the views stay
     * untouched.
     */
    @JvmStatic
    fun getLikeStatus(
        context: Context,
        articleId: Long,
        newsLikePresenter: NewsLikePresenter,
        type: Int,
        listener: StatusListener? = null,
        vararg view: View?
    ) {
        val userInfo = UserInfo.getUserInfo(context)
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            if (userInfo.isLogin) {
                DataInvokeUtil.getArticleSupport(
                    "$articleId",
                    userInfo.userid,
                    type,
                    object : RequestCallBack<String>() {
                        override fun onSuccess(responseInfo: ResponseInfo<String?>) {
                            try {
                                val `object` = JSONObject(responseInfo.result)
                                val reciver = SupportReciver()
                                reciver.readFromJson(`object`)
                                // The presenter is updated before the listener runs, so a listener
                                // that reads it sees the new state. Only isSupport 1 selects a
                                // view.
                                newsLikePresenter.isSupport = reciver.isSupport
                                if (listener != null) {
                                    listener.resultStatus(reciver)
                                }
                                for (v in view) {
                                    v?.isSelected = reciver.isSupport == 1
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // A malformed response takes the failure path, which deselects the
                                // views and reports null.
                                onFailure(null, null)
                            }
                        }

                        override fun onFailure(error: HttpException?, msg: String?) {
                            for (v in view) {
                                v?.isSelected = false
                            }
                            listener?.resultStatus(null)
                        }
                    })
            }
        } else {
            for (v in view) {
                v?.isSelected = false
            }
            // With per-user likes off, the listener gets a receiver marked isSupport 1 while the
            // views stay deselected.
            val reciver = SupportReciver()
            reciver.isSupport = 1
            listener?.resultStatus(reciver)
            newsLikePresenter.isSupport = 1
        }
    }



    /**
     * Returns true exactly when getLikeStatus would query the server: per-user likes are enabled
     * and a user is logged in.
     */
    fun needRefresh(context: Context):Boolean{
        val perUserLikes = AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1
        return perUserLikes && UserInfo.isLogin(context)
    }


    @JvmStatic
    fun getLikeStatus(
        context: Context,
        articleId: Long,
        newsLikePresenter: NewsLikePresenter,
        type: Int,
        vararg view: View
    ) {
        // Same as the full variant, but with no listener.
        getLikeStatus(context, articleId, newsLikePresenter, type, null, *view)
    }

    /**
     * Cached variant. It reads isSupport from the article instead of the network and calls no
     * listener. A logged-out user under per-user likes leaves both the views and the presenter
     * unchanged.
     */
    @JvmStatic
    fun getLikeStatus(
        context: Context,
        articleItem: ArticleItem,
        newsLikePresenter: NewsLikePresenter,
        vararg view: View?
    ) {
        val userInfo = UserInfo.getUserInfo(context)
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            if (userInfo.isLogin) {
                for (v in view) {
                    v?.isSelected = articleItem.isSupport == 1
                }
                newsLikePresenter.isSupport = articleItem.isSupport 
            }
        } else {
            for (v in view) {
                v?.isSelected = false
            }
            newsLikePresenter.isSupport = 1
        }
    }
}
