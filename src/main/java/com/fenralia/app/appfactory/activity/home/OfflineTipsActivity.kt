/*
 * Shows a forced-offline notice that reuses the update dialog layout with new texts. The user must
 * answer with Exit, which logs out, or Re-login, which logs back in to IM; the back key does
 * nothing. The companion lets other code open the notice and runs the logout sequence. That
 * sequence clears login state and cookies, logs out of IM, syncs the JH user cache and login UI
 * with the user info left afterwards, and posts a sticky LanmeLorNoteLogin event.
 */
package com.fenralia.app.appfactory.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.circleandburst.receiver.BroadCastManager
import com.example.circleandburst.user.JHUserInfoBean
import com.example.circleandburst.user.JHUserInfoManger
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.LoginStateReresh
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.view.WebBrowserCookie
import com.fenralia.app.nav2.noLoginUI
import com.fenralia.app.nav2.refreshLoginUI
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import com.fenralia.im.sdk.TXImManager
import com.lanmelor.event.LanmeLorNoteLogin

import org.greenrobot.eventbus.EventBus

class OfflineTipsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_layout)
        val linearLayout = findViewById<View>(R.id.LinearLayout)
        linearLayout.setBackgroundResource(R.drawable.offline_shape_bg)
        val t1 = findViewById<TextView>(R.id.t1)
        val t2 = findViewById<TextView>(R.id.t2)
        val t3 = findViewById<TextView>(R.id.t3)
        val txCancel = findViewById<TextView>(R.id.tx_cancel)
        val txMakesure = findViewById<TextView>(R.id.tx_makesure)
        t1.text = "下线通知"
        t2.text = "您的账号从其他地方登陆，您已被强制下线！"
        // The third text line is emptied because this notice has only a title and one message.
        t3.text = ""
        txCancel.text = "退出"
        txMakesure.text = "重新登录"
        txCancel.setOnClickListener {
            // The local logout steps run before LoginOut is posted on LiveEventBus, so listeners
            // receive the event after they have completed.
            loginOutHandle(it.context)

            LiveEventBus.get<LoginEvent>(LoginEvent.LoginOut).post(LoginEvent(LoginEvent.LoginOut))

            finish()

        }
        txMakesure.setOnClickListener {
            // The IM init flag is cleared before login is called again; the activity then closes
            // without waiting for the login result.
            TXImManager.getInstance().isInit = false
            TXImManager.getInstance().login(this.application)
            finish()
        }
    }

    /**
     * Back is ignored so the notice can only be left through one of its two buttons.
     */
    override fun onBackPressed() {}

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, OfflineTipsActivity::class.java))
        }

        @JvmStatic
        fun loginOutHandle(context: Context) {
            UserInfo.loginOut(context)
            //清除全局缓存cookie
            WebBrowserCookie.clearCookie(context)
            // User info is read again after UserInfo.loginOut, so LoginStateReresh receives
            // whatever state that call left behind.
            val userInfo = UserInfo.getUserInfo(context)
            TXImManager.getInstance().loginOut(null)
            // refreshJHUserInfo reads user info on its own and picks its logged-in or logged-out
            // branch from what it finds.
            refreshJHUserInfo(context)

            LoginStateReresh.refresh(userInfo, AppfacUserSDK.application)
            // A sticky post lets subscribers that register later still receive this event.
            EventBus.getDefault().postSticky(LanmeLorNoteLogin())


        }

        /**
         * Mirrors the app's UserInfo into the JH user cache. When logged in, it copies nine fields
         * into a JHUserInfoBean, caches it and refreshes the login UI. Otherwise it shows the
         * no-login UI, clears the cache and broadcasts logout_receiver so pages update their
         * layout.
         */
        private fun refreshJHUserInfo(context: Context) {
            val userInfo = UserInfo.getUserInfo(context)
            if (userInfo.isLogin) {
                val user = JHUserInfoBean()
                user.avatar = userInfo.avatar
                user.cmsAccessToken = userInfo.cmsAccessToken
                user.mobile = userInfo.mobile
                user.nickname = userInfo.nickname
                user.platform = userInfo.platform
                user.redites = userInfo.redites
                user.token = userInfo.token
                user.userid = userInfo.userid
                user.username = userInfo.username

                JHUserInfoManger.cacheUserInfo(context, user)

                userInfo.refreshLoginUI()

            } else {
                noLoginUI()
                JHUserInfoManger.clearUserInfo(context)
                //刷新页面布局UI
                val intent = Intent("logout_receiver")
                // Receivers must register for the same logout_receiver action string to get this
                // broadcast.
                BroadCastManager.getInstance().sendBroadCast(
                    context,
                    intent
                )
            }
        }
    }
}
