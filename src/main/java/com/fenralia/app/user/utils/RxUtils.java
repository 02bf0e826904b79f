package com.fenralia.app.user.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /** Requests run on the io threads; their results come back on the main thread. */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        // subscribeOn puts the request on io; observeOn moves only what comes after it to the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Reads each reply into the class with Gson. */
    public static <T> ObservableTransformer<org.json.JSONObject, T> gsonTransform(Class<T> clazz) {
        // A reply that fails to parse throws inside map and reaches onError.
        return upstream -> upstream.map(json -> new com.google.gson.Gson().fromJson(json.toString(), clazz));
    }
}
