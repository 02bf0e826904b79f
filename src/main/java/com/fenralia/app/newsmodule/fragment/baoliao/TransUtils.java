package com.fenralia.app.newsmodule.fragment.baoliao;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

public class TransUtils {

    /** Reads each reply into the given class with fastjson. */
    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransform(Class<T> clazz) {
        // Each reply is printed to text, then parsed by fastjson. A parse error ends the stream
        // with an error.
        return upstream -> upstream.map(json -> JSON.parseObject(json.toString(), clazz));
    }
}
