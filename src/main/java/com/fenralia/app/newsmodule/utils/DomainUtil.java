package com.fenralia.app.newsmodule.utils;

import android.net.Uri;

/** The host of an address ("" when it has none). */
public class DomainUtil {
    public static String getDomain(String url) {
        // Null, or an address without a host such as a relative path, gives "", never null.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
