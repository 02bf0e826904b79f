package com.fenralia.appcloud.project.gxapp;

/** The gxapp module's content platform: its address and tenant (the app's server and tenant, set when the app starts). */
public class GXConfig {
    /**
     * Plain mutable statics: every reader sees whatever was set last.
     */
    public static String host_cms = "";
    public static String tenantid = "";
}
