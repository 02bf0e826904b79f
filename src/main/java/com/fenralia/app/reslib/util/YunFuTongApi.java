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

    /** How many organisation messages to the user are unread. */
    @GET("yft/org_msg_count")
    Observable<JSONObject> getOrgMsgCount(@Query("userid") String userid);

    /** The organisation messages to the user, newest first; they are read once listed. */
    @GET("yft/org_msgs")
    Observable<JSONObject> getOrgMsgs(@Query("userid") String userid);

    /** The members of the user's organisations. */
    @GET("yft/org_members")
    Observable<JSONObject> getOrgMembers(@Query("userid") String userid);
}
