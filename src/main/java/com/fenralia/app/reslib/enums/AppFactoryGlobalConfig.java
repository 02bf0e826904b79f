package com.fenralia.app.reslib.enums;

import android.content.Context;
import android.location.Address;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.reslib.R;

import com.fenralia.app.util.AppLocationUtils;
import com.google.gson.Gson;

/** The app's server config, kept in SharedPreferences by the start. */
public class AppFactoryGlobalConfig {

    public static final String PREFS = "app_server_config";
    public static final String KEY = "config";

    /** Where the user was last located. */
    public static Address locationAddress;
    public static AppLocationUtils.LocationModel location;
    /**
     * 0 until the user is located.
     */
    public static double latitude;
    public static double longitude;

    public static ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        // Nothing is cached: every call reads the preferences and parses the JSON again.
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        ServerAppConfigInfo info = json == null ? null : new Gson().fromJson(json, ServerAppConfigInfo.class);
        // Never null. With no stored config, or a stored JSON null, the defaults below apply.
        // Malformed JSON throws.
        return info == null ? new ServerAppConfigInfo() : info;
    }

    /** What an image shows while it loads or when it fails. */
    public static Drawable getDefaultImageLoadDrawable() {
        return ContextCompat.getDrawable(AppDoSomething.doSomething.getApp(), R.drawable.default_image);
    }

    public static class ServerAppConfigInfo {
        /** State of this run of the app. */
        public static class OtherConfig {
            /** Whether this is the first start of the app today (set by the start). */
            public static boolean isTodayFirst = true;
            /** The name the server gives the user agreement (set when the config loads). */
            public static String statement_name;
            /** The CDN's key and iv for encrypted video addresses (set when the config loads). */
            public static String vms_cdn_key = "";
            /**
             * Empty until the config loads.
             */
            public static String vms_cdn_iv = "";
            /** 1: playing a video in a list needs the user signed in. */
            public static int login_play;
        }

        /**
         * Null when the config lacks it, like share_poster, linkNewsBar and noContent.
         */
        private OtherFunctionBean otherFunction;
        /** The content platform's and the video platform's upload addresses. */
        /** The top colour of content pages, used where the main colour is not set (-1). */
        private String content_show_top_color = "#D32F2F";
        private String spider_cms = "";
        private String vms = "";
        private SharePoster share_poster;
        private NavigateBarStyle linkNewsBar;
        /**
         * A default applies only when the JSON lacks the key. An explicit null replaces it.
         */
        private String mainColor = "#D32F2F";
        private String noContent;
        private String content_list_images = "";
        private String content_list_link = "";
        /** 1: likes are the user's own and can be taken back. */
        private int cancelSupport;

        public OtherFunctionBean getOtherFunction() {
            return otherFunction;
        }

        /**
         * Null when the config has no poster. updateData then loads no background.
         */
        public SharePoster getShare_poster() {
            return share_poster;
        }

        /** The app's main colour. */
        public String getContent_show_top_color() {
            return content_show_top_color;
        }

        public String getSpider_cms() {
            return spider_cms;
        }

        public String getVms() {
            return vms;
        }

        /**
         * parseColor adds full alpha when none is given: "#D32F2F" gives 0xFFD32F2F. A value that
         * is not a colour makes this throw.
         */
        public int getMainColor() {
            return Color.parseColor(mainColor);
        }

        /** The image shown where there is no content. */
        public String getNoContent() {
            return noContent;
        }

        /** The list image style; "4" is big images. */
        public String getContent_list_images() {
            return content_list_images;
        }

        public int getCancelSupport() {
            return cancelSupport;
        }

        /** How article rows show their image; "3" is without. */
        public String getContent_list_link() {
            return content_list_link;
        }

        public NavigateBarStyle getLinkNewsBar() {
            return linkNewsBar;
        }

        /** A title bar drawn from the server: a background image and a title. */
        public static class NavigateBarStyle {
            private String bg_img;
            private String title;

            public String getBg_img() {
                return bg_img;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class SharePoster {
            private String back_img;
            /** 1 when articles can be shared as a poster. */
            public int is_poster;

            public String getBack_img() {
                return back_img;
            }
        }
    }
}
