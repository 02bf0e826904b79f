package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The organisation service's requests. */
public interface YunFuTongApi {

    /** The organisations the user belongs to. */
    @GET("yft/my_org")
    Observable<JSONObject> getMyOrg(@Query("userid") String userid, @Query("page") int page, @Query("pagesize") int pageSize);
}
