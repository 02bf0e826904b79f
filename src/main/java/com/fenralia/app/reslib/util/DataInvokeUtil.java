package com.fenralia.app.reslib.util;

import android.content.Context;

import com.fenralia.app.reslib.R;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** The app's requests to its server, whose address is the setting server_url. */
public class DataInvokeUtil {
    private static String baseUrl;
    private static LanmeLorApi lanmeLorApi;

    public static void initUrl(Context context) {
        baseUrl = context.getString(R.string.server_url);
        lanmeLorApi = null;
    }

    public static LanmeLorApi getLanmeLorApi() {
        if (lanmeLorApi == null) {
            lanmeLorApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(new JSONObjectConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(LanmeLorApi.class);
        }
        return lanmeLorApi;
    }

    /** Reads a reply body as a JSONObject. */
    static class JSONObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != JSONObject.class) return null;
            return (Converter<ResponseBody, JSONObject>) body -> {
                try {
                    return new JSONObject(body.string());
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
            };
        }
    }
}
