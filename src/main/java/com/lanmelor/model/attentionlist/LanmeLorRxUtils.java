/*
 * Gives an RxJava transformer that turns an accounts-list JSON reply into a
 * LanmeLorAttentionListResult through RxUtils.gsonTransform, cast to the caller's type T.
 */
package com.lanmelor.model.attentionlist;

import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

public class LanmeLorRxUtils {
    /** Reads an accounts list reply. */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<JSONObject, T> handleAttentionList() {
        return (ObservableTransformer<JSONObject, T>) RxUtils.gsonTransform(LanmeLorAttentionListResult.class);
    }
}
