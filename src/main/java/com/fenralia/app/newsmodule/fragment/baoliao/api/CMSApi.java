/*
 * Builds the Retrofit client for the app's server and turns picked media files into multipart
 * parts. retrofit() is shared by SpiderCmsApi and VMSApi; filesToMultipartBodyParts wraps each
 * file in a ProgressRequestBody so its callback, looked up by the same media key, hears the
 * upload's progress.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Uploads to the app's server: its files as multipart parts, each reporting its progress. */
public class CMSApi {

    /**
     * A new Retrofit is built on every call, using the base URL DataInvokeUtil gives at that
     * moment and Gson for replies.
     */
    static Retrofit retrofit() {
        return new Retrofit.Builder().baseUrl(DataInvokeUtil.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    /**
     * Parts follow the files map's iteration order; every part uses the form field name "file"
     * with the file's own name.
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(Map<LocalMediaWithState, File> files,
                                                                     Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> callbacks) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<LocalMediaWithState, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // A media with no entry in callbacks gets null, and ProgressRequestBody then sends the
            // file without reporting.
            parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                    new ProgressRequestBody(file, callbacks.get(entry.getKey()))));
        }
        return parts;
    }
}
