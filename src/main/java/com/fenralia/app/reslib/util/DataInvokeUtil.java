/*
 * Sends the app's requests to its server through one lazily built Retrofit and hands each reply to
 * the caller's callback type. initUrl must run first: it reads the server address and drops the
 * cached Retrofit and API proxies, so the next getter rebuilds them against that address. Raw-body
 * replies go through invoke, which reads them into a BaseMessageReciver for a LoadNetworkBack.
 * Replies already parsed into a JSONObject by JSONObjectConverterFactory go through deliver, which
 * reads them into a reciver for a BaseDataReciverHandler. The remaining methods adapt the reply to
 * xUtils-style callbacks.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.reslib.R;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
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

    /**
     * Clearing the three cached objects matters when the address changes: without it, the getters
     * would keep returning proxies built for the old base URL.
     */
    public static void initUrl(Context context) {
        baseUrl = context.getString(R.string.server_url);
        retrofit = null;
        lanmeLorApi = null;
        yunFuTongApi = null;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Built once per initUrl. JSONObject return types go through JSONObjectConverterFactory,
     * ResponseBody ones through Retrofit's built-in handling, and the Observable wrapper through
     * the RxJava2 adapter.
     */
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

    /**
     * The proxy is cached until initUrl clears it; getYunFuTongApi follows the same pattern on the
     * same Retrofit.
     */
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

    public static <T extends BaseMessageReciver> void getDeclared(LoadNetworkBack<T> back, T reciver) {
        invoke(getLanmeLorApi().getDeclared(), back, reciver);
    }

    public static <T extends BaseMessageReciver> void getShanShiPinVideos(String articleId, int page, int perPage, LoadNetworkBack<T> back, T reciver) {
        invoke(getLanmeLorApi().getShanShiPinVideos(articleId, page, perPage), back, reciver);
    }

    /** The article by id for the user, as the server's JSON text; it waits for the reply (call it off the main thread). */
    public static String sysGetArticleByIdWithUid(String id, String catid, String userId, int a, int b) {
        // The converter turns the body into a JSONObject and toString gives its text back; a
        // failed request or a body that is not JSON is thrown from blockingFirst rather than
        // returned.
        return getLanmeLorApi().getArticle(id, userId).blockingFirst().toString();
    }

    public static <T extends BaseMessageReciver> void member_integral(String token, String userid, int type, LoadNetworkBack<T> back, T reciver) {
        invoke(getLanmeLorApi().memberIntegral(token, userid, type), back, reciver);
    }

    public static <T extends BaseMessageReciver> void getYftRankList(int page, int perPage, String orgId, LoadNetworkBack<T> back, T reciver) {
        invoke(getLanmeLorApi().getYftRankList(page, perPage, orgId), back, reciver);
    }

    /** Posts a comment; the reply, read into reciver, goes to the handler's callback. */
    public static void submitComment(int cateId, String userId, String comment, String id, String title, String sharedURL, int insertAt,
                                     String signature, String coordinates, String district, String device,
                                     BaseDataReciverHandler handler, BaseMessageReciver reciver) {
        deliver(getLanmeLorApi().submitComment(cateId, userId, comment, id, title, sharedURL, insertAt, signature, coordinates, district, device),
                handler, reciver);
    }

    /** A comment on community content (cateId 0), with its media address. */
    public static void publishCommunityComment(String contentId, String content, String mediaSrc, String userId, String device,
                                               BaseDataReciverHandler handler, BaseMessageReciver reciver) {
        // Retrofit skips null @Field values, so the null title, signature, coordinates and
        // district are left out of the form. mediaSrc goes in the url field and insert_at is sent
        // as 0.
        deliver(getLanmeLorApi().submitComment(0, userId, content, contentId, null, mediaSrc, 0, null, null, null, device), handler, reciver);
    }

    /** Posts a comment with a file; the reply's text goes to the callback. */
    public static void submitMediaComment(String avatar, String nickname, String id, String userid, String content, File file,
                                          int insertAt, String signature, String coordinates, String district, String device,
                                          XUtils3BaseCallBack<String> callBack) {
        Map<String, RequestBody> fields = new HashMap<>();
        String[][] values = {{"avatar", avatar}, {"nickname", nickname}, {"id", id}, {"userid", userid}, {"content", content},
                {"insert_at", insertAt + ""}, {"signature", signature}, {"coordinates", coordinates}, {"district", district}, {"device", device}};
        // Only non-null values become text/plain parts, so a null nickname sends no nickname part;
        // insert_at is always sent, for example 0 becomes "0".
        for (String[] value : values) {
            if (value[1] != null) fields.put(value[0], RequestBody.create(MediaType.parse("text/plain"), value[1]));
        }
        // file must be non-null, because its name is read here; its bytes go as a part named file.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The reply is the converter's JSONObject, so the callback gets its text; a body that is
        // not JSON arrives at onError as the converter's IOException.
        getLanmeLorApi().submitMediaComment(fields, part)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> callBack.onSuccess(json.toString()), error -> callBack.onError(error, false));
    }

    /** Posts a reply to a comment; the reply, read into reciver, goes to the handler's callback. */
    public static <T extends BaseMessageReciver> void submitReplayComment(int type, String content, String parentId, String siteId, String nickname,
                                                                          String email, String auditstatus, String cid, String ip, String authorId,
                                                                          String obj, String location, String area, String address, String device,
                                                                          BaseDataReciverHandler<T> handler, T reciver) {
        deliver(getLanmeLorApi().submitReply(type, content, parentId, siteId, nickname, email, auditstatus, cid, ip, authorId, obj, location,
                area, address, device), handler, reciver);
    }

    /** Whether the user likes the item, as the server's text. */
    public static void getArticleSupport(String id, String userid, int type, RequestCallBack<String> callBack) {
        // The body is read as plain text with no JSON parsing and wrapped in a ResponseInfo for
        // the callback; errors are wrapped in an HttpException carrying the error's message.
        getLanmeLorApi().supportStatus(id, userid, type)
                .map(ResponseBody::string)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(text -> callBack.onSuccess(new ResponseInfo<>(text)), error -> callBack.onFailure(new HttpException(error), error.getMessage()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseMessageReciver> void deliver(Observable<JSONObject> call, BaseDataReciverHandler handler, T reciver) {
        // reciver is filled before the handler's reference is checked, so it holds the reply even
        // when no one is notified.
        call.compose(RxUtils.schedulersTransformer()).subscribe(json -> {
            reciver.readFromJson(json);
            if (handler.getReference() == null) return;
            // reciver.state, as set by readFromJson, chooses success; otherwise fault gets the
            // reply's message field, or an empty string when it has none.
            if (reciver.state) handler.getReference().success(reciver);
            else handler.getReference().fault(json.optString("message"));
        }, error -> {
            // Network errors and bodies that are not JSON (the converter's IOException) end here,
            // and they are dropped when the reference is null.
            if (handler.getReference() != null) handler.getReference().fault(error.getMessage());
        });
    }

    /** A page of the follow list, for the user of the access token (null: as nobody). */
    public static Callback.Cancelable guanzhuliebiao(int page, int pageSize, String accessToken, Callback.CommonCallback<GuanZhuModel> callback) {
        // Gson maps the JSON text onto GuanZhuModel, so the model's fields must match the reply's
        // keys.
        Disposable request = getLanmeLorApi().getFollowList(page, pageSize, accessToken)
                .map(json -> new Gson().fromJson(json.toString(), GuanZhuModel.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(model -> {
                    // onFinished follows both onSuccess and onError, so it is the place for work
                    // needed after either outcome.
                    callback.onSuccess(model);
                    callback.onFinished();
                }, error -> {
                    callback.onError(error, false);
                    callback.onFinished();
                });
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                // Disposing the subscription stops it, after which none of the callbacks is
                // called.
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
        // The body is read as plain text, unlike in deliver, so a reply that is not a JSON object
        // still reaches the caller; request errors go to back.Failure.
        call.map(ResponseBody::string)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(text -> {
                    JSONObject json;
                    try {
                        // For a reply such as [1,2] or ok, JSONObject throws, and the raw text
                        // goes to otherData without touching reciver.
                        json = new JSONObject(text);
                    } catch (JSONException e) {
                        back.otherData(text);
                        return;
                    }
                    reciver.readFromJson(json);
                    // Suceess gets the same reciver that was passed in, now filled from the reply.
                    back.Suceess(reciver);
                }, back::Failure);
    }

    /** Reads a reply body as a JSONObject. */
    static class JSONObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only the exact JSONObject class is claimed; returning null lets Retrofit look to
            // other converters for any other type, such as ResponseBody.
            if (type != JSONObject.class) return null;
            return (Converter<ResponseBody, JSONObject>) body -> {
                try {
                    return new JSONObject(body.string());
                } catch (JSONException e) {
                    // A body that is not a JSON object becomes an IOException, which reaches the
                    // subscriber's error path rather than a result.
                    throw new IOException(e);
                }
            };
        }
    }
}
