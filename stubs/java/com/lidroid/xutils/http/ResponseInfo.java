// Stand-in for xUtils 2's reply (com.lidroid.xutils, not served): its body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
