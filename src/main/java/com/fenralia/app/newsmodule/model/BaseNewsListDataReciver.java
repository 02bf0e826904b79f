package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;

/** Hands a reply read into a BaseMessageReciver (T) to the callback. */
public class BaseNewsListDataReciver<T extends BaseMessageReciver> extends BaseDataReciverHandler<BaseMessageReciver> {
    /**
     * T only bounds the class; the callback always receives a BaseMessageReciver.
     */
    public BaseNewsListDataReciver(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack);
    }
}
