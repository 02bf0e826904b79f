/*
 * Reads, stores and re-applies WebView cookies for a URL, and clears session cookies. saveCookie
 * takes the cookie string from CookieManager. If that is null, it falls back to default
 * SharedPreferences entries keyed first by the full URL and then by the host from getDomain. A
 * non-empty result is written back under both keys, split on semicolons and passed to
 * saveCookieArray, which sets each piece on CookieManager again. clearCookie and saveCookie do
 * their work off the calling thread and branch on API level: LOLLIPOP and later call flush, while
 * older releases create and sync CookieSyncManager.
 */
package com.fenralia.app.model.view

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.URLUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync

//在webView中获取cookie并保存
object WebBrowserCookie {
    @JvmStatic
    fun clearCookie(context: Context) {
        // Runs as an Anko background task, and any Throwable is caught and printed, so the caller
        // never learns of a failure.
        doAsync {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    // Only session cookies are removed, so persistent cookies stay in the store.
                    cookieManager.removeSessionCookie()
                    cookieManager.flush()
                } else {
                    CookieSyncManager.createInstance(context)
                    CookieSyncManager.getInstance().startSync()
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.removeSessionCookie()
                    CookieSyncManager.getInstance().sync()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 保存当前访问的 URL 的cookie
     */
    @JvmStatic
    fun saveCookie(context: Context, url: String? = null) {
        // A null or non-http(s) URL returns at once without launching any work.
        if ( url != null && URLUtil.isNetworkUrl(url)) {
            // A new scope is made on each call and not kept, so the job cannot be cancelled or
            // awaited from here.
            CoroutineScope(Dispatchers.IO).launch {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    var cookie: String? = cookieManager.getCookie(url)
                    if (cookie == null) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                        cookie = prefs.getString(url, null)
                    }
                    if (cookie == null) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                        cookie = prefs.getString(getDomain(url), null)
                    }
                    // TextUtils.isEmpty treats null as empty, which is why the later "!!" cannot
                    // fail.
                    if (!TextUtils.isEmpty(cookie)) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                        val edit = prefs.edit()
                        edit.putString(url, cookie)
                        edit.apply()
                        val prefsd = PreferenceManager
                                .getDefaultSharedPreferences(context)
                        val editd = prefsd.edit()
                        editd.putString(getDomain(url), cookie)
                        editd.apply()
                        // "a=1; b=2;" splits into "a=1", " b=2" and a trailing empty string that
                        // dropLastWhile removes. The leading space on " b=2" is kept.
                        val arrayCookies = cookie!!.split((";").toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                        saveCookieArray(url, arrayCookies, cookieManager)
                        cookieManager.flush()
                    }
                } else {
                    // Does the same steps as the branch above but commits through
                    // CookieSyncManager.sync instead of flush.
                    CookieSyncManager.createInstance(context)
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    var cookie: String? = cookieManager.getCookie(url)
                    if (cookie == null) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                        cookie = prefs.getString(url, null)
                    }
                    if (cookie == null) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                        cookie = prefs.getString(getDomain(url), null)
                    }
                    if (!TextUtils.isEmpty(cookie)) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                        val edit = prefs.edit()
                        edit.putString(url, cookie)
                        edit.apply()
                        val prefsd = PreferenceManager
                                .getDefaultSharedPreferences(context)
                        val editd = prefsd.edit()
                        editd.putString(getDomain(url), cookie)
                        editd.apply()
                        val arrayCookies = cookie!!.split((";").toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                        saveCookieArray(url, arrayCookies, cookieManager)
                        CookieSyncManager.getInstance().sync()
                    }
                }
            }
        }
    }

    /**
     * Each pair is set in its own call, so a cookie string holding many pairs becomes many
     * cookies.
     */
    fun saveCookieArray(url: String, arrayCookies: Array<String>, cookieManager: CookieManager) {
        for (cookie in arrayCookies) {
            // Every pair is given Path=/cas/ and the host from getDomain (without a port, which a
            // Domain may not hold), so the re-set cookies are scoped to that path on that host.
            cookieManager.setCookie(url, "$cookie;Domain=${getDomain(url).substringBefore(':')};Path=/cas/")
        }
    }

    fun getDomain(url: String): String {
        var host = url
        host = host.replace("http://", "").replace("https://", "")
        if (host.contains("/")) {
            host = host.substring(0, host.indexOf('/'))
        }
        return host
    }
}
