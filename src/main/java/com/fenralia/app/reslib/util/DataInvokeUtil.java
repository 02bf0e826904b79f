package com.fenralia.app.reslib.util;

import android.content.Context;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.google.gson.Gson;
import com.fenralia.app.reslib.R;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** The app's requests to its server, whose address is the setting server_url. */
public class DataInvokeUtil {
    private static String baseUrl;
    private static Retrofit retrofit;
    private static LanmeLorApi lanmeLorApi;
    private static YunFuTongApi yunFuTongApi;

    public static void initUrl(Context context) {
        baseUrl = context.getString(R.string.server_url);
        retrofit = null;
        lanmeLorApi = null;
        yunFuTongApi = null;
    }

    private static Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(new JSONObjectConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static LanmeLorApi getLanmeLorApi() {
        if (lanmeLorApi == null) {
            lanmeLorApi = retrofit().create(LanmeLorApi.class);
        }
        return lanmeLorApi;
    }

    public static YunFuTongApi getYunFuTongApi() {
        if (yunFuTongApi == null) {
            yunFuTongApi = retrofit().create(YunFuTongApi.class);
        }
        return yunFuTongApi;
    }

    public static <T extends BaseMessageReciver> void integralSignStatus(String date, String userid, String type, LoadNetworkBack<T> back, T reciver) {
        invoke(getLanmeLorApi().integralSignStatus(date, userid, type), back, reciver);
    }

    public static <T extends BaseMessageReciver> void integral(int rule, String token, String userid, String type, LoadNetworkBack<T> back, T reciver) {
        invoke(getLanmeLorApi().integral(rule, token, userid, type), back, reciver);
    }

    public static <T extends BaseMessageReciver> void member_integral(String token, String userid, int type, LoadNetworkBack<T> back, T reciver) {
        invoke(getLanmeLorApi().memberIntegral(token, userid, type), back, reciver);
    }

    public static <T extends BaseMessageReciver> void getYftRankList(int page, int perPage, String orgId, LoadNetworkBack<T> back, T reciver) {
        invoke(getLanmeLorApi().getYftRankList(page, perPage, orgId), back, reciver);
    }

    /** A page of the follow list, for the user of the access token (null: as nobody). */
    public static Callback.Cancelable guanzhuliebiao(int page, int pageSize, String accessToken, Callback.CommonCallback<GuanZhuModel> callback) {
        Disposable request = getLanmeLorApi().getFollowList(page, pageSize, accessToken)
                .map(json -> new Gson().fromJson(json.toString(), GuanZhuModel.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(model -> {
                    callback.onSuccess(model);
                    callback.onFinished();
                }, error -> {
                    callback.onError(error, false);
                    callback.onFinished();
                });
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                request.dispose();
            }

            @Override
            public boolean isCancelled() {
                return request.isDisposed();
            }
        };
    }

    /** Reads the reply into the reciver; a reply that is not a JSON object goes to otherData. */
    private static <T extends BaseMessageReciver> void invoke(Observable<ResponseBody> call, LoadNetworkBack<T> back, T reciver) {
        call.map(ResponseBody::string)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(text -> {
                    JSONObject json;
                    try {
                        json = new JSONObject(text);
                    } catch (JSONException e) {
                        back.otherData(text);
                        return;
                    }
                    reciver.readFromJson(json);
                    back.Suceess(reciver);
                }, back::Failure);
    }

    /** Reads a reply body as a JSONObject. */
    static class JSONObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != JSONObject.class) return null;
            return (Converter<ResponseBody, JSONObject>) body -> {
                try {
                    return new JSONObject(body.string());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            };
        }
    }
}
