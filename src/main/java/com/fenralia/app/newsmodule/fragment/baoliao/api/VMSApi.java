/*
 * Retrofit definition of the video upload plus helpers to build its parts. The upload takes its
 * full URL per call, so it is not bound to the shared base URL; text fields are wrapped with
 * convertToRequestBody, and files are turned into progress-reporting parts by CMSApi.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/** The video platform's upload. */
public class VMSApi {

    public interface BlApi {
        @Multipart
        @POST
        Call<SubmitVideoReturnData> uploadVideo(@Url String url, @PartMap Map<String, RequestBody> fields,
                                                @Part List<MultipartBody.Part> files);
    }

    public static BlApi getBlApi() {
        return CMSApi.retrofit().create(BlApi.class);
    }

    public static RequestBody convertToRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static List<MultipartBody.Part> filesToMultipartBodyParts(Map<LocalMediaWithState, File> files,
                                                                     Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> callbacks) {
        // Same parts as CMSApi builds: one "file" part per entry, with the callback found under
        // the same key.
        return CMSApi.filesToMultipartBodyParts(files, callbacks);
    }
}
