package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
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
}
