package com.fenralia.app.user.net;

import android.app.Application;

/** The user module's settings, set when a screen starts the app (see UserAgreementDetailActivity). */
public class AppfacUserSDK {
    /**
     * Null until set. The readers shown here check for null before use.
     */
    public static Application application;
    public static int ReadTimeOut;
    public static int ConnectTimeOut;
    public static String Sign;
    public static String HTTPInterfaceVersion;
    public static String TenantId;
    public static String API_LANGUAGE;
    public static boolean IsBirdLanguage;
    public static String DefaultPlatform;
    public static String APP_VERSION_CODE;
}
