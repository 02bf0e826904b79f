package com.fenralia.app.reslib.util;

import org.xutils.common.Callback;

/** An xUtils 3 request callback that needs only onSuccess and onError. */
public abstract class XUtils3BaseCallBack<T> implements Callback.CommonCallback<T> {
    /**
     * Empty, so a cancelled request reaches a subclass only if it overrides this.
     */
    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
