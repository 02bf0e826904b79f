package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The app server's requests; each reply is the server's JSON object. */
public interface LanmeLorApi {

    /**
     * Methods returning JSONObject are parsed by DataInvokeUtil's converter; those returning
     * ResponseBody come back raw for DataInvokeUtil.invoke to read. A null String or Integer query
     * value is left out of the URL; int values are always sent, 0 included.
     */
    @GET("app/config")
    Observable<JSONObject> getAppConfig();

    /** The catalogs under a catalog; with self = 1 the catalog itself comes first. */
    @GET("navigate/child")
    Observable<JSONObject> getSecondNav(@Query("id") String catalogId, @Query("self") int self);

    /**
     * Three overloads share this path. Since null queries are dropped, a null cpid or userId sends
     * the same request as the shorter overload.
     */
    @GET("content/list")
    Observable<JSONObject> getContentList(@Query("catid") String catalogId, @Query("page") int page,
                                          @Query("pagesize") int pageSize, @Query("platform") String platform);

    /** The same, of the user's own catalog cpid where the catalog's content depends on the user. */
    @GET("content/list")
    Observable<JSONObject> getContentList(@Query("catid") String catalogId, @Query("page") int page,
                                          @Query("pagesize") int pageSize, @Query("platform") String platform,
                                          @Query("cpid") String cpid);

    /** The same for the user, whose likes and follows the server marks. */
    @GET("content/list")
    Observable<JSONObject> getContentList(@Query("catid") String catalogId, @Query("page") int page,
                                          @Query("pagesize") int pageSize, @Query("platform") String platform,
                                          @Query("cpid") String cpid, @Query("userid") String userId);

    /** Whether the user signed in on the date, for points of the type (1 normal, 2 study). */
    @GET("integral/sign_status")
    Observable<ResponseBody> integralSignStatus(@Query("date") String date, @Query("userid") String userid, @Query("type") String type);

    /** Earns the points of the rule (1 is the daily sign-in). */
    @FormUrlEncoded
    @POST("integral/sign")
    Observable<ResponseBody> integral(@Field("rule") int rule, @Field("token") String token, @Field("userid") String userid, @Field("type") String type);

    /**
     * type is a number here, while sign_status and sign take it as text. Both end up as the same
     * query text.
     */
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

    /** A comment on the item id of the type (cateId); the other fields tell where and how it was written. */
    @FormUrlEncoded
    @POST("comment/add")
    Observable<JSONObject> submitComment(@Field("type") int cateId, @Field("userid") String userid, @Field("content") String content,
                                         @Field("id") String id, @Field("title") String title, @Field("url") String url,
                                         @Field("insert_at") int insertAt, @Field("signature") String signature,
                                         @Field("coordinates") String coordinates, @Field("district") String district,
                                         @Field("device") String device);

    /** A comment with a picture or video. */
    @Multipart
    @POST("comment/add_media")
    Observable<JSONObject> submitMediaComment(@PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part file);

    /** A reply to the comment parent_id. */
    @FormUrlEncoded
    @POST("comment/reply")
    Observable<JSONObject> submitReply(@Field("type") int type, @Field("content") String content, @Field("parent_id") String parentId,
                                       @Field("site_id") String siteId, @Field("nickname") String nickname, @Field("email") String email,
                                       @Field("auditstatus") String auditstatus, @Field("cid") String cid, @Field("ip") String ip,
                                       @Field("author_id") String authorId, @Field("obj") String obj, @Field("location") String location,
                                       @Field("area") String area, @Field("address") String address, @Field("device") String device);

    /** The comments of the item id of the type, newest first, each with its replies. */
    @GET("comment/list")
    Observable<JSONObject> getComments(@Query("id") String id, @Query("type") int type, @Query("page") int page, @Query("pagesize") int pageSize);

    /** Whether the user likes the item: data.isSupport. */
    @GET("support/status")
    Observable<ResponseBody> supportStatus(@Query("id") String id, @Query("userid") String userid, @Query("type") int type);

    /** The user likes (like 1) or no longer likes (0) the item. */
    @FormUrlEncoded
    @POST("support")
    Observable<JSONObject> support(@Field("id") String id, @Field("userid") String userid, @Field("type") int type, @Field("like") int like);

    /** Whether the user keeps the source item as a favourite: data.meta.is_collection and its id. */
    @GET("collection/status")
    Observable<JSONObject> isCollection(@Query("userid") String userid, @Query("source") int source, @Query("source_id") String sourceId);

    /**
     * The id is the favourite's own id, the one collection/status and collection/add return, not
     * the item's source_id. _method goes as an ordinary field with whatever text the caller
     * passes.
     */
    @FormUrlEncoded
    @POST("collection/delete")
    Observable<JSONObject> deleteCollection(@Field("id") int collectId, @Field("userid") String userid, @Field("_method") String method);

    /** Keeps the item as the user's favourite: data.meta.id. */
    @FormUrlEncoded
    @POST("collection/add")
    Observable<JSONObject> toCollection(@Field("userid") String userid, @Field("logo") String logo, @Field("source") int source,
                                        @Field("source_id") String sourceId, @Field("summary") String summary, @Field("title") String title,
                                        @Field("type") int type, @Field("url") String url);

    /** One politics item with its progress and replies; the user's own rating is read with it. */
    @GET("politics/detail")
    Observable<JSONObject> getPoliticsDetail(@Query("id") long id, @Query("userid") String userid, @Query("author_id") String authorId);

    /** The publisher rates how the item was handled (1 to 5). */
    @FormUrlEncoded
    @POST("politics/rate")
    Observable<JSONObject> ratePolitics(@Field("id") String id, @Field("userid") String userid, @Field("score") int score);

    /** The officials who answer politics items. */
    @GET("politics/authors")
    Observable<JSONObject> getPoliticsAuthorList();

    /** Asks an official a question. */
    @FormUrlEncoded
    @POST("politics/add")
    Observable<JSONObject> addPolitics(@FieldMap Map<String, String> fields);

    /** The classifications a question to the catalog's officials may be filed under. */
    @GET("politics/letter_types")
    Observable<JSONObject> getLetterTypes(@Query("catid") String catid);

    /** The news tips the user sent. */
    @GET("baoliao/my_list")
    Observable<JSONObject> getMyBaoLiaoList(@Query("userid") String userid);

    /** A live channel's programme guide of a date (yyyy-MM-dd). */
    @GET("live/program_list")
    Observable<JSONObject> getLiveProgramList(@Query("id") String channelId, @Query("date") String date);

    /** A micro-live's posts, newest first unless the order is 1; refresh_date: only those after it. */
    @GET("microlive/data")
    Observable<JSONObject> getMicroLiveData(@Query("id") String id, @Query("order") int order, @Query("refresh_date") String refreshDate);

    /** What people search most: type 1 the hot words, 2 the hot articles. */
    @GET("search/hot")
    Observable<JSONObject> getSearchHot(@Query("type") int type);

    /** The articles whose titles hold the keyword's words, a page of them. */
    @GET("search/articles")
    Observable<JSONObject> searchArticles(@Query("keyword") String keyword, @Query("page") int page, @Query("pagesize") int pageSize);

    /** The user's red envelopes. */
    @GET("member/red_envelopes")
    Observable<JSONObject> getRedEnvelopes(@Query("user_id") String userid);

    /** Claims a red envelope (user_id, type, red_code). */
    @FormUrlEncoded
    @POST("member/receive_red_envelope")
    Observable<JSONObject> receiveRedEnvelope(@FieldMap Map<String, String> fields);

    /** The user agreement. */
    @GET("app/declared")
    Observable<ResponseBody> getDeclared();

    /**
     * Unlike getDeclared, this is parsed as a JSONObject, so a reply that isn't an object fails as
     * an IOException instead of reaching otherData.
     */
    @GET("app/privacy")
    Observable<JSONObject> getPrivacyPolicy();

    /** The user's favourites, a page of them. */
    @GET("collection/list")
    Observable<JSONObject> getCollectionList(@Query("userid") String userid, @Query("page") int page, @Query("pagesize") int perPage);

    /** A live article's feed. */
    @GET("gxapp/live")
    Observable<JSONObject> getLiveFeed(@Query("id") long id);

    /** Questions whose title has the keyword, a page of them; mine: only those the user asked. */
    @GET("answer/questions")
    Observable<JSONObject> getQuestionList(@Query("keyword") String keyword, @Query("userid") String userid, @Query("page") int page,
                                           @Query("pagesize") int pageSize, @Query("mine") String mine);

    /**
     * The question, answer and concern calls take int ids, which are always sent, 0 included.
     */
    @GET("answer/question")
    Observable<JSONObject> getQuestionDetail(@Query("id") int id, @Query("userid") String userid);

    /**
     * page and pagesize are always sent.
     */
    @GET("answer/answers")
    Observable<JSONObject> getAnswerList(@Query("id") int id, @Query("page") int page, @Query("pagesize") int pageSize);

    @GET("answer/answer")
    Observable<JSONObject> getAnswer(@Query("id") int id);

    /** Follows the item of the type, or no longer follows it. */
    @FormUrlEncoded
    @POST("answer/concern")
    Observable<JSONObject> addConcern(@Field("id") int id, @Field("userid") String userid, @Field("type") int type);

    /**
     * content carries HTML under the field name content. Retrofit form-encodes field values, so
     * callers don't escape it; a null nickname, realname, mobile or avatar is dropped.
     */
    @FormUrlEncoded
    @POST("answer/add_question")
    Observable<JSONObject> addQuestion(@Field("userid") String userid, @Field("title") String title, @Field("content") String html,
                                       @Field("nickname") String nickname, @Field("realname") String realName,
                                       @Field("mobile") String mobile, @Field("avatar") String avatar);

    /**
     * content is HTML, form-encoded as in addQuestion.
     */
    @FormUrlEncoded
    @POST("answer/add_answer")
    Observable<JSONObject> addAnswer(@Field("id") int id, @Field("userid") String userid, @Field("content") String html,
                                     @Field("nickname") String nickname, @Field("avatar") String avatar);

    /** Reports a user's content for the reason. */
    @FormUrlEncoded
    @POST("report")
    Observable<JSONObject> report(@Field("userid") String userid, @Field("reason") String reason);

    /** Self-media accounts (of the circle, all for ""), a page; access_token tells which the user follows. */
    @GET("selfmedia/accounts")
    Observable<JSONObject> getLanmeLorAttentionList(@Query("circle_id") String circleId, @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * A null accessToken sends the same request as the three-argument overload.
     */
    @GET("selfmedia/accounts")
    Observable<JSONObject> getLanmeLorAttentionList(@Query("circle_id") String circleId, @Query("page") int page, @Query("pagesize") int pageSize,
                                                    @Query("access_token") String accessToken);

    /** A self-media account. */
    @GET("selfmedia/account")
    Observable<JSONObject> getAuthor(@Query("id") String authorId);

    /** An author's top tabs and bottom menu. */
    @GET("selfmedia/menu")
    Observable<JSONObject> getAuthorMenu(@Query("author") String authorId);

    /** The articles of an author's menu item, as the user of the access token sees them (likes and follows marked). */
    @GET("selfmedia/menu_contents")
    Observable<JSONObject> getAuthorMenuContents(@Query("author") String authorId, @Query("menu") String menuId,
                                                 @Query("access_token") String accessToken);

    /**
     * Authorised only by access_token, with no userid, as with lanmeLorAttention.
     */
    @FormUrlEncoded
    @POST("selfmedia/like")
    Observable<JSONObject> lanmeLorLike(@Field("access_token") String accessToken, @Field("id") String id, @Field("like") int like);

    /** A contact of the address book, by phone. */
    @GET("zc/contact")
    Observable<JSONObject> getContactDetail(@Query("phone") String phone);

    /** Whether the user's phone shows on their card (1) or not (0). */
    @FormUrlEncoded
    @POST("zc/show_mobile")
    Observable<JSONObject> showMobile(@Field("mobile") String mobile, @Field("showphone") String showphone);

    /** An article by id, marked with what the user liked and follows. */
    @GET("content/article")
    Observable<JSONObject> getArticle(@Query("id") String id, @Query("userid") String userid);

    /** Short videos related to the article, a page of them. */
    @GET("shanshipin/related")
    Observable<ResponseBody> getShanShiPinVideos(@Query("id") String id, @Query("page") int page, @Query("pagesize") int pageSize);

    /** Counts a read of the article (type 1 a read, 2 a behaviour). */
    @FormUrlEncoded
    @POST("statistics/read")
    Observable<JSONObject> readStatistics(@Field("id") String id, @Field("type") int type, @Field("source") int source);

    /** Follows (or no longer follows) the self-media account, by the content platform's token. */
    @FormUrlEncoded
    @POST("selfmedia/attention")
    Observable<JSONObject> lanmeLorAttention(@Field("access_token") String accessToken, @Field("author") String authorId, @Field("attention") int attention);

    /** The tags of self-media accounts. */
    @GET("selfmedia/tags")
    Observable<JSONObject> getPublicNumberType(@Query("access_token") String accessToken, @Query("userid") String userid);
}
