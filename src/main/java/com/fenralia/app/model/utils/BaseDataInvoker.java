package com.fenralia.app.model.utils;

import com.fenralia.app.model.BaseDataReciverHandler;

/** Base of the request invokers: where the replies go, until destory(). */
@SuppressWarnings("rawtypes")
public class BaseDataInvoker {
    protected BaseDataReciverHandler dataReciver;
    private boolean disposed;

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Only sets the flag; nothing here cancels a request or clears dataReciver.
     */
    public void destory() {
        disposed = true;
    }
}
