/*
 * Requests a catalog's sub-navigation and parses the JSON into a NavigateListReciver inside the
 * stream, which runs through RxUtils' scheduler transformer. The reply goes to success only when
 * its state is true. Otherwise it goes to fault, or the error does on failure. destory disposes
 * the pending request.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.disposables.Disposable;

/** Loads the catalogs under a catalog for a navigation screen. */
public class NavigateDataInvoker {
    private final DataInvokeCallBack<NavigateListReciver> callBack;
    /**
     * Holds only the request started last; destory disposes that one.
     */
    private Disposable disposable;

    public NavigateDataInvoker(DataInvokeCallBack<NavigateListReciver> callBack) {
        this.callBack = callBack;
    }

    /** With withSelf the catalog itself comes first in the result. */
    public void invokeChildNavigate(String catid, Context context, boolean withSelf) {
        // withSelf is sent to the server as 1 or 0.
        disposable = DataInvokeUtil.getLanmeLorApi().getSecondNav(catid, withSelf ? 1 : 0)
                .map(json -> {
                    NavigateListReciver reciver = new NavigateListReciver();
                    reciver.readFromJson(json);
                    return reciver;
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(reciver -> {
                    if (reciver.state) {
                        callBack.success(reciver);
                    } else {
                        // A reply the server marks as failed reaches fault as the parsed receiver,
                        // so fault handlers get either this receiver or a Throwable.
                        callBack.fault(reciver);
                    }
                }, callBack::fault);
    }

    public void destory() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
