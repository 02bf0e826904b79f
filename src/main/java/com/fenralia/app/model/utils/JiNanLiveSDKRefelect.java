package com.fenralia.app.model.utils;

/** The Jinan live SDK, reached by reflection since only the Jinan tenant's build holds it. */
public class JiNanLiveSDKRefelect {
    static final String SDK = "com.jinan.live.sdk.JiNanLiveSDK";

    /** Signs the user out of the SDK; nothing when the build has no SDK. */
    public static void signOut() {
        try {
            // A static, no-argument method, so invoke takes no target.
            Class.forName(SDK).getMethod("signOut").invoke(null);
        } catch (ReflectiveOperationException e) {
            // not in this build
        }
    }
}
