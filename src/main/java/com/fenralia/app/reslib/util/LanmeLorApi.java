package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The app server's requests; each reply is the server's JSON object. */
public interface LanmeLorApi {

    @GET("app/config")
    Observable<JSONObject> getAppConfig();

    /** The catalogs under a catalog; with self = 1 the catalog itself comes first. */
    @GET("navigate/child")
    Observable<JSONObject> getSecondNav(@Query("id") String catalogId, @Query("self") int self);

    @GET("content/list")
    Observable<JSONObject> getContentList(@Query("catid") String catalogId, @Query("page") int page,
                                          @Query("pagesize") int pageSize, @Query("platform") String platform);

    /** The same, of the user's own catalog cpid where the catalog's content depends on the user. */
    @GET("content/list")
    Observable<JSONObject> getContentList(@Query("catid") String catalogId, @Query("page") int page,
                                          @Query("pagesize") int pageSize, @Query("platform") String platform,
                                          @Query("cpid") String cpid);

    /** Whether the user signed in on the date, for points of the type (1 normal, 2 study). */
    @GET("integral/sign_status")
    Observable<ResponseBody> integralSignStatus(@Query("date") String date, @Query("userid") String userid, @Query("type") String type);

    /** Earns the points of the rule (1 is the daily sign-in). */
    @FormUrlEncoded
    @POST("integral/sign")
    Observable<ResponseBody> integral(@Field("rule") int rule, @Field("token") String token, @Field("userid") String userid, @Field("type") String type);

    @GET("integral/member")
    Observable<ResponseBody> memberIntegral(@Query("token") String token, @Query("userid") String userid, @Query("type") int type);

    /** Members by study points, of one organisation when orgId is set. */
    @GET("integral/rank")
    Observable<ResponseBody> getYftRankList(@Query("page") int page, @Query("pagesize") int pageSize, @Query("org_id") String orgId);

    /** The ways to earn points of the type, with what the user did today. */
    @GET("integral/task")
    Observable<JSONObject> getIntegralTask(@Query("userid") String userid, @Query("type") int type);

    /** The user's points of the type, newest first. */
    @GET("integral/log")
    Observable<JSONObject> getIntegralLog(@Query("userid") String userid, @Query("type") int type, @Query("page") int page, @Query("pagesize") int pageSize);

    /** Politics items, newest first: of a catalog, a type, a state, an author or a user (each optional). */
    @GET("politics/list")
    Observable<JSONObject> getPoliticsList(@Query("catid") String catid, @Query("type") Integer type, @Query("state") String state,
                                           @Query("author_id") String authorId, @Query("userid") String userid,
                                           @Query("page") int page, @Query("pagesize") int pageSize);

    /** Self-media accounts to follow, with whether the user of the access token follows each (none without one). */
    @GET("selfmedia/follow_list")
    Observable<JSONObject> getFollowList(@Query("page") int page, @Query("pagesize") int pageSize, @Query("access_token") String accessToken);

    /** The user follows the account; the reply's data.attention is the new state. */
    @FormUrlEncoded
    @POST("selfmedia/follow")
    Observable<JSONObject> follow(@Field("userid") String userid, @Field("token") String token, @Field("author") String authorId);

    @FormUrlEncoded
    @POST("selfmedia/unfollow")
    Observable<JSONObject> unfollow(@Field("userid") String userid, @Field("token") String token, @Field("author") String authorId);

    /** The content platform's access token for the signed-in user. */
    @GET("spider/auth")
    Observable<JSONObject> spiderAuth(@Query("token") String token, @Query("userid") String userid);

    /** The officials who answer politics items. */
    @GET("politics/authors")
    Observable<JSONObject> getPoliticsAuthorList();
}
