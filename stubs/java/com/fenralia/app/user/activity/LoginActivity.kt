// Stand-in for the sign-in service, which can't be had: a plain sign-in screen. Any name signs in
// (the server stand-in accepts any user); the user is kept through UserInfo, and a LoginEvent tells
// the pages.
package com.fenralia.app.user.activity

import android.os.Bundle
import android.widget.EditText
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.nav2.refreshLoginUI
import com.fenralia.app.reslib.R
import com.fenralia.app.user.model.UserInfo
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class LoginActivity : BaseBackActivity() {

    override fun getLayoutResID() = R.layout.login_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.login)
        findViewById<android.view.View>(R.id.login_submit).setOnClickListener {
            val name = findViewById<EditText>(R.id.login_name).text.toString().trim()
            if (name.isNotEmpty()) {
                UserInfo().apply {
                    userid = name
                    setNickname(name)
                    token = UUID.randomUUID().toString()
                    saveUserInfo(this@LoginActivity)
                }.refreshLoginUI()
                EventBus.getDefault().post(LoginEvent())
                finish()
            }
        }
    }
}
