/*
 * Retrofit definition of the content platform's image upload: a multipart POST of text fields and
 * file parts, with the tenant id as a query parameter, on the shared client from
 * CMSApi.retrofit().
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;

import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/** The content platform's image upload. */
public class SpiderCmsApi {

    public interface ISpiderCmsApi {
        /**
         * The relative path is resolved against the base URL from CMSApi.retrofit(); the reply is
         * parsed by Gson into PoliticsSubmitImageReturnData.
         */
        @Multipart
        @POST("spider/upload_images")
        Call<PoliticsSubmitImageReturnData> uploadImages(@PartMap Map<String, RequestBody> fields,
                                                         @Part List<MultipartBody.Part> files, @Query("tenantId") String tenantId);
    }

    /** Null without a context. */
    public static ISpiderCmsApi getSpiderCmsApi(Context context) {
        // The context is only checked for null and not otherwise used; callers must handle the
        // null result.
        return context == null ? null : CMSApi.retrofit().create(ISpiderCmsApi.class);
    }
}
