package com.fenralia.app.cloud.ijkplayersdk.auth;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Signs CDN video addresses: an auth_key of the expiry and the AES-encrypted path, with the CDN's key and iv. */
public class URLAuth {
    /** How a stream is encrypted (its cdnConfigEncrypt), and the CDN's key and iv (16 bytes each). */
    public static class EncrptMode {
        final String encrypt;
        final String key;
        final String iv;

        public EncrptMode(String encrypt, String key, String iv) {
            this.encrypt = encrypt;
            this.key = key;
            this.iv = iv;
        }
    }

    /** The address signed for 30 minutes; unchanged when it cannot be signed (no key). */
    public static String encode(EncrptMode mode, String url, boolean live, boolean p2p) {
        try {
            // Unix seconds, 1800 s (30 minutes) from now.
            long expiry = System.currentTimeMillis() / 1000 + 1800;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key and iv are used as UTF-8 bytes. If AES rejects their lengths, init throws
            // and the address is returned unsigned.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mode.key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(mode.iv.getBytes(StandardCharsets.UTF_8)));
            // Only the path is encrypted, with the expiry appended: "/a/b.m3u8" becomes
            // "/a/b.m3u8-<expiry>".
            String path = Uri.parse(url).getPath() + "-" + expiry;
            String token = Base64.encodeToString(cipher.doFinal(path.getBytes(StandardCharsets.UTF_8)),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            // Existing query parameters are kept, and auth_key is added as "<expiry>-<token>".
            return Uri.parse(url).buildUpon().appendQueryParameter("auth_key", expiry + "-" + token).build().toString();
        } catch (Exception | Error e) {
            return url;
        }
    }
}
