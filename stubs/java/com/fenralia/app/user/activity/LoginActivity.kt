// Stand-in for the sign-in service, which can't be had: a plain sign-in screen. Any name signs in
// (the server stand-in accepts any user, with the profile its seed holds for the name); the content
// platform then gives the user its token (spider/auth), as after the real sign-in. The user is kept
// through UserInfo, and a LoginEvent tells the pages.
package com.fenralia.app.user.activity

import android.os.Bundle
import android.widget.EditText
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.nav2.refreshLoginUI
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.net.URLEncoder

class LoginActivity : BaseBackActivity() {

    override fun getLayoutResID() = R.layout.login_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.login)
        findViewById<android.view.View>(R.id.login_submit).setOnClickListener {
            val name = findViewById<EditText>(R.id.login_name).text.toString().trim()
            if (name.isNotEmpty()) signIn(name)
        }
    }

    private fun signIn(name: String) {
        Observable.fromCallable {
            val url = DataInvokeUtil.getBaseUrl() + "member/login?name=" + URLEncoder.encode(name, "UTF-8")
            val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() }
            Gson().fromJson(JSONObject(body).getJSONObject("data").toString(), UserInfo::class.java)
        }.flatMap { user ->
            DataInvokeUtil.getLanmeLorApi().spiderAuth(user.token, user.userid)
                .map { user.apply { cmsAccessToken = it.optJSONObject("data")?.optString("access_token") } }
        }.compose(RxUtils.schedulersTransformer()).subscribe({ user ->
            user.saveUserInfo(this)
            user.refreshLoginUI()
            EventBus.getDefault().post(LoginEvent())
            finish()
        }, Throwable::printStackTrace)
    }
}
