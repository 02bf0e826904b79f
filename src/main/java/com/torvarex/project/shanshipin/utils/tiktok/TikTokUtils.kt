/*
 * Turns an article's video data into a playable address and delivers it through
 * UrlCallBack.onFinalUrl. optVideoInfo takes an address from the video JSON and passes it, with
 * the encrypted CDN config string, to cnd. cnd picks a path by tenant: jxtv signs a local-stream
 * address on a background thread, and referer encrypts the address with URLAuth. If no address can
 * be read, an empty string is reported; later failures report the unmodified address.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.annotation.SuppressLint
import android.content.Context
import com.fenralia.app.cloud.ijkplayer.R
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.HashMap
import java.util.zip.CRC32
import org.jetbrains.anko.doAsync
import org.json.JSONObject

object TikTokUtils {
    private var timeKeyTemp: Long = 0

    /**
     * A parse failure or an empty address list reports an empty string instead of throwing.
     */
    fun optVideoInfo(
        context: Context,
        articleItem: ArticleItem,
        urlCallBack: UrlCallBack
    ) {
        try {
            val video = articleItem.video
            val json = JSONObject(video)
            // optString yields an empty string when the key is absent, which makes referer return
            // the address unchanged.
            val cdnConfigEncrypt = json.optString("cdnConfigEncrypt")
            val jsonArray = VideoAddressGet.getAddress(json)
            if (jsonArray.length() > 0) {
                val optJSONObject = jsonArray.optJSONObject(0)
                val url = optJSONObject.optString("url")
                cnd(context, url, cdnConfigEncrypt, urlCallBack)
            } else {
                urlCallBack.onFinalUrl("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            urlCallBack.onFinalUrl("")
        }
    }

    private fun cnd(
        context: Context,
        url: String,
        encypt: String?,
        urlCallBack: UrlCallBack
    ) {
        try {
            val tenantid = context.resources.getString(R.string.tenantid)
            // Only the tenant matching tenant_jiangxi takes the signing path in jxtv; every other
            // tenant goes through referer.
            if (tenantid == context.resources.getString(R.string.tenant_jiangxi)) {
                jxtv(context, url, urlCallBack)
            } else {
                referer(context, url, encypt, urlCallBack)
            }
        } catch (e: java.lang.Exception) {
            // If a resource lookup or referer's encryption throws, the unsigned address is
            // reported.
            urlCallBack.onFinalUrl(url)
        }
    }

    private fun jxtv(context: Context, url: String, urlCallBack: UrlCallBack) {
        var string: String = url
        // Signing runs on a background thread, so onFinalUrl is called off the main thread here;
        // a failure there falls back to the unmodified address, as in cnd.
        doAsync({ urlCallBack.onFinalUrl(url) }) {
            // The Unix time in seconds is rounded down to an 1800-second window, e.g.
            // 1,000,000,000 s becomes 555555 × 1800 = 999,999,000, so the passKey stays the same
            // for half an hour.
            val passKey =
                setPassKey(System.currentTimeMillis() / 1000 / 1800 * 1800)
            // The query is rewritten with one key:value per line, e.g. "a=1&b=2" becomes
            // "a:1\nb:2"; an address with no query throws here, and the fallback address is
            // reported.
            val tsValue =
                URL(string).query.replace("&".toRegex(), "\n").replace("=".toRegex(), ":")
            val name = Configuration.getInstance().luyouIp.substringAfter("://")
                .replace("\\s".toRegex(), "") + "\n" + tsValue + "\n" + passKey + "\n" + "SbtStreamingServer"
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            val resultBytes =
                instance.digest(name.toByteArray(StandardCharsets.UTF_8))
            // Each digest byte becomes two lowercase hex digits, giving a 32-character sign.
            val result = resultBytes.joinToString("") {
                "%02x".format(
                    it
                )
            }
            // luyouIp (its scheme and host) is combined with port 554, and the source address's
            // scheme is dropped.
            string =
                Configuration.getInstance().luyouIp + ":554/localstream/${string.substringAfter(
                    "/"
                ).substringAfter("/")}?sign=$result&passKey=$passKey"
            urlCallBack.onFinalUrl(string)
        }
    }

    //密钥生成算法
    fun setPassKey(publicKey: Long): Long {
        // The low 32 bits of publicKey are laid out little-endian; toByte keeps only bits 24 to 31
        // of the last shift.
        val GK60: ByteArray = byteArrayOf(
            (publicKey and 0xFF).toByte(),
            ((publicKey shr 8) and 0xFF).toByte(),
            ((publicKey shr 16) and 0xFF).toByte(),
            (publicKey ushr 24).toByte()
        )

        val bKey: ByteArray = "SbtStreamingServer".toByteArray(Charsets.UTF_8)
        val baHash: ByteArray = "SbtStreamingServer".toByteArray(Charsets.UTF_8)
        // The constant is 18 UTF-8 bytes, so baSign holds 22 bytes: the four time bytes followed
        // by the constant.
        val dSize: Int = baHash.size + 4
        val baSign: ByteArray = ByteArray(dSize)
        for (i in 0..3) {
            baSign[i] = GK60[i]
        }

        for (i in 0 until bKey.size) {
            baSign[4 + i] = bKey[i]
        }

        // Rounding down to a multiple of four gives 20, so the CRC covers the time bytes and only
        // the first 16 bytes of the constant.
        val dofSet: Int = dSize / 4 * 4
        val crc32Object = CRC32()
        crc32Object.update(baSign, 0, dofSet)
        return crc32Object.value
    }

    @SuppressLint("WrongConstant")
    private fun referer(
        context: Context,
        url: String,
        encypt: String?,
        urlCallBack: UrlCallBack
    ) {
        // Without a CDN config string there is nothing to encrypt with, so the address is returned
        // as is.
        if (encypt.isNullOrBlank()) {
            urlCallBack.onFinalUrl(url)
            return
        }
        val hashMap = HashMap<String, String>()
        if (context.resources.getString(R.string.open_video_refere) == "1") {
            val string = context.resources.getString(R.string.video_referer_key)
            hashMap["Referer"] = string
        }
        val vms_cdn_iv =
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
        val encrptMode = URLAuth.EncrptMode(
            encypt,
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
            vms_cdn_iv
        )
        // The encryption mode combines the article's config string with the key and iv from
        // OtherConfig; the encoded address replaces the original.
        val encode: String = URLAuth.encode(encrptMode, url, false, false)
        urlCallBack.onFinalUrl(encode)
    }
}
