/*
 * Sends one points request for a rule, only for a signed-in user.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

/** Earns the signed-in user the points of a rule: study points ("1") or normal points ("0"). */
public class Addintegral {
    public static void addintegral(Context context, int rule, String isStudy) {
        UserInfo user = UserInfo.getUserInfo(context);
        // A user who is not signed in gets no request and no callback.
        if (!user.isLogin()) return;
        // isStudy "1" is sent as "2" and anything else as "1". The reply body is closed unread and
        // errors are only printed.
        DataInvokeUtil.getLanmeLorApi().integral(rule, user.getToken(), user.getUserid(), "1".equals(isStudy) ? "2" : "1")
                .compose(RxUtils.schedulersTransformer())
                .subscribe(body -> body.close(), Throwable::printStackTrace);
    }
}
