package com.fenralia.app.sdk.model.sdk_activity;

import android.content.Context;

import com.fenralia.app.user.net.AppfacUserSDK;

/** The partner services' view of the signed-in user. */
public class SDKUserTransfer {
    /** The MoreFun service forgets the user (its kept session). */
    public static void mofunLoginOut() {
        Context app = AppfacUserSDK.application;
        // Until the app sets application it is null, and nothing is cleared.
        if (app != null) app.getSharedPreferences("morefun_user", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
