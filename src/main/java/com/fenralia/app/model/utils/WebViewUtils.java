package com.fenralia.app.model.utils;

/** Links of web pages. */
public class WebViewUtils {

    /** A second "?" in a link starts more parameters: it becomes "&". */
    public static String replaceDoubleQuesMark(String url) {
        int first = url.indexOf('?');
        // Only marks after the first change: "a?b=1?c=2" becomes "a?b=1&c=2".
        return first < 0 ? url : url.substring(0, first + 1) + url.substring(first + 1).replace('?', '&');
    }

    /** Whether the page wants the signed-in user's token (its link has needtoken=1). */
    public static boolean getNeedTokenTag(String url) {
        // A missing parameter is false; "0" and "false" are false, any other value, such as "1",
        // is true.
        return android.net.Uri.parse(url).getBooleanQueryParameter("needtoken", false);
    }
}
