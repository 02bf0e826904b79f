package com.fenralia.app.reslib.util;

import android.content.Context;

import com.fenralia.app.reslib.R;

/** Whether this build is the Jinan Quncheng tenant's (its tenant id). */
public class JiNanTenant {
    public static final String QUN_CHENG = "jinan_quncheng";

    public static boolean isJiNanQunCheng(Context context) {
        // An exact, case-sensitive match with the tenantid resource.
        return QUN_CHENG.equals(context.getString(R.string.tenantid));
    }
}
