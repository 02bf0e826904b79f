package com.fenralia.app.model.interfaces;

/** Receives the result of a request: the parsed data, or why it failed. */
public interface DataInvokeCallBack<T> {
    void success(T data);

    /**
     * Takes Object rather than T, so a failure's detail need not be of the data's type.
     */
    void fault(Object data);
}
