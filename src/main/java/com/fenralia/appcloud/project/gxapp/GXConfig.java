package com.fenralia.appcloud.project.gxapp;

/** The gxapp module's content platform: its address and tenant (set by a build that uses it). */
public class GXConfig {
    public static String host_cms = "";
    public static String tenantid = "";
}
