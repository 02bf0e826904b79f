// Stand-in for xUtils 2's request error (com.lidroid.xutils, not served).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
