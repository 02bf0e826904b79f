package com.fenralia.app.newsmodule.adaptor.component;

/** The content platform's access token of this run, shared by the subscribe components. */
public class CptSubscribeSwitchStyle {
    /**
     * The token is static: one for the whole process, null until set, and gone when the process
     * ends.
     */
    private static String access_token;

    public static String getAccess_token() {
        return access_token;
    }

    public static void setAccess_token(String access_token) {
        CptSubscribeSwitchStyle.access_token = access_token;
    }
}
