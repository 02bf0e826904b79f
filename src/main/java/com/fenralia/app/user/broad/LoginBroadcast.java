package com.fenralia.app.user.broad;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.user.model.UserInfo;

/** Tells the app's parts that the user signed in or out (action LOGIN_STATUS, extras userid and logout). */
public class LoginBroadcast {
    public static final String LOGIN_STATUS = "com.fenralia.app.LOGIN_STATUS";

    public static void sendLoginStatusBorad(UserInfo userInfo, Context context, boolean logout) {
        // A local broadcast reaches only receivers in this process. userInfo must not be null,
        // though its userid may be.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOGIN_STATUS)
                .putExtra("userid", userInfo.getUserid()).putExtra("logout", logout));
    }
}
