/*
 * Requests a circle's followed-accounts list and forwards like and unlike actions. A list request
 * runs through DataInvokeUtil's API, then a response transformer, then RxUtils' scheduler
 * transformer. A BaseObserver passes the result, or the error's message, to the caller's listener.
 * like, unlike and destory delegate to the LanmeLorDetailController given to the constructor,
 * which may be null.
 */
package com.lanmelor.controler;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.lanmelor.interfaces.ILanmeLorLike;
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult;
import com.lanmelor.model.attentionlist.LanmeLorRxUtils;

/**
 * Description: 自媒体关注列表相关的接口
 */
public class LanmeLorAttentionListController extends BaseController {
    /**
     * May be null. like and unlike then do nothing, so their callback is never called, and destory
     * skips it.
     */
    LanmeLorDetailController lanmeLorDetailController;

    public LanmeLorAttentionListController(LanmeLorDetailController lanmeLorDetailController) {
        this.lanmeLorDetailController = lanmeLorDetailController;
    }

    /**
     * 获取自媒体关注列表
     *
     * @param circleId
     * @param page
     * @param pageSize
     * @param userInfo     为空时不带令牌请求
     * @param listListener
     */
    public void getLanmeLorAttentionList(String circleId, int page, int pageSize, UserInfo userInfo,
                                        final GetLanmeLorAttentionListListener<LanmeLorAttentionListResult> listListener) {
        // With a null listener the response is dropped. Errors pass on only the throwable's
        // message, which can be null.
        BaseObserver<LanmeLorAttentionListResult> observer = new BaseObserver<LanmeLorAttentionListResult>() {
            @Override
            public void onNext(LanmeLorAttentionListResult listResult) {
                if (listListener != null) {
                    listListener.getLanmeLorAttentionListResult(listResult);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listListener != null) {
                    listListener.getLanmeLorAttentionListError(e.getMessage());
                }
            }
        };

        // A null user selects the API overload that sends no token. Otherwise the user's CMS
        // access token goes with the request.
        if (userInfo == null) {
            DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(circleId, page, pageSize)
                    .compose(LanmeLorRxUtils.<LanmeLorAttentionListResult>handleAttentionList())
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(observer);
            return;
        }
        // Both branches apply handleAttentionList before scheduling, so the same listener receives
        // a LanmeLorAttentionListResult either way.
        DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(circleId, page, pageSize, userInfo.getCmsAccessToken())
                .compose(LanmeLorRxUtils.<LanmeLorAttentionListResult>handleAttentionList())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(observer);
    }

    /**
     * 获取自媒体关注列表
     *
     * @param circleId
     * @param page
     * @param pageSize
     * @param userInfo
     * @param listListener
     * @param clazz        结果解析的类型
     */
    public <T> void getLanmeLorAttentionList(String circleId, int page, int pageSize, UserInfo userInfo,
                                            final GetLanmeLorAttentionListListener<T> listListener, Class<T> clazz) {
        checkClassRef(clazz);
        BaseObserver<T> observer = new BaseObserver<T>() {
            @Override
            public void onNext(T listResult) {
                if (listListener != null) {
                    listListener.getLanmeLorAttentionListResult(listResult);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listListener != null) {
                    listListener.getLanmeLorAttentionListError(e.getMessage());
                }
            }
        };


        // This overload always reads the token, so userInfo must be non-null. The response is
        // converted with RxUtils.gsonTransform into clazz instead of going through
        // handleAttentionList.
        DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(circleId, page, pageSize, userInfo.getCmsAccessToken())
                .compose(RxUtils.gsonTransform(clazz))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(observer);
    }

    //点赞
    public void like(UserInfo userInfo, String id, ILanmeLorLike callback) {
        if (lanmeLorDetailController != null) {
            // userInfo must be non-null whenever a detail controller is present, because its token
            // is read here.
            lanmeLorDetailController.like(userInfo.getCmsAccessToken(), id, callback);
        }

    }

    //取消点赞
    public void unlike(UserInfo userInfo, String id, ILanmeLorLike callback) {
        if (lanmeLorDetailController != null) {
            lanmeLorDetailController.unlike(userInfo.getCmsAccessToken(), id, callback);
        }
    }

    @Override
    public void destory() {
        // The base teardown runs first, then the detail controller's own teardown.
        super.destory();
        if (lanmeLorDetailController != null) {
            lanmeLorDetailController.destory();
        }
    }

    /**
     * Receiver for list requests: the Result method gets the converted response, and the Error
     * method gets only the failure's message.
     */
    public interface GetLanmeLorAttentionListListener<T> {
        void getLanmeLorAttentionListResult(T listResult);

        void getLanmeLorAttentionListError(String error);
    }
}
