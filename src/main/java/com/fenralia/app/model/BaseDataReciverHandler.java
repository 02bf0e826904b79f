package com.fenralia.app.model;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;

/** Hands a request's parsed reply, or why it failed, to the callback (getReference). */
public class BaseDataReciverHandler<T> {
    /**
     * Set once in the constructor and held for the handler's lifetime.
     */
    private final DataInvokeCallBack<T> reference;

    public BaseDataReciverHandler(DataInvokeCallBack<T> reference) {
        this.reference = reference;
    }

    public DataInvokeCallBack<T> getReference() {
        return reference;
    }
}
