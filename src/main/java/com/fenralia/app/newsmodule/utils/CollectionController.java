/*
 * Tracks whether the current article is in the logged-in user's collection, and adds or removes it
 * on the server. Each outcome is reported to a listener, a toast and an optional video player.
 * checkCollection asks the server for the status and stores the flag and the collection record id.
 * collection() then either deletes that record or creates a new one, so the status check should
 * finish before the first toggle; otherwise the default of not-collected is used. Once a video
 * player is attached, its collection button routes back into collection().
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionMode;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMode;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

import org.xutils.common.util.MD5;

public class CollectionController implements CollectionListener {

    private CatalogItem catalogItem;
    private Context mContext;
    /**
     * Last known collection state; starts false and changes only on a successful status reply or a
     * successful add or delete.
     */
    private boolean isCollected;
    /**
     * Server id of the collection record. It is set by the status reply or a successful add, sent
     * back when deleting, and stays 0 until one of those succeeds.
     */
    private int collect_id;
    private CollectStatusListener mCollectStatusListener;
    public ArticleItem articleItem;
    /**
     * Optional; null until setVideoPlayer is called, and every use of it is guarded by a null
     * check.
     */
    private VideoPlayer mVideoPlayer;

    //收藏
    public CollectionController(Context context, CatalogItem catalogItem, ArticleItem articleItem,
                                CollectStatusListener collectStatusListener) {
        this.mContext = context;
        this.catalogItem = catalogItem;
        this.articleItem = articleItem;
        this.mCollectStatusListener = collectStatusListener;
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * Without a login it reports false at once, and with a null article it returns without any
     * callback. A reply whose state flag is false leaves the fields and listeners untouched, while
     * a network or parse error reports false.
     */
    public void checkCollection() {
        if (!UserInfo.isLogin(mContext)) {
            if (mCollectStatusListener != null) {
                mCollectStatusListener.onCollectionStatus(false);
            }
            return;
        }

        if (articleItem == null)
            return;

        // The request carries the user id, the numeric source from convertToSource and the string
        // id from convertappfacSourceId; adding uses the same two converters, so a lookup and an
        // add refer to the same article.
        DataInvokeUtil.getLanmeLorApi().isCollection(UserInfo.getUserInfo(mContext).getUserid(),
                convertToSource(catalogItem), convertappfacSourceId(articleItem))
                .compose(TransUtils.fastJSonTransform(CollectionStatusMode.class)).compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<CollectionStatusMode>() {
                    @Override
                    public void onNext(CollectionStatusMode mode) {
                        if (mode.isState()) {
                            // An is_collection of 1 means collected; any other value is treated as
                            // not collected.
                            isCollected = ((CollectionStatusMeta) mode.getData().getMeta()).getIs_collection() == 1;
                            collect_id = ((CollectionStatusMeta) mode.getData().getMeta()).getId();
                            if (mCollectStatusListener != null) {
                                mCollectStatusListener.onCollectionStatus(isCollected);
                            }
                            //新增浏览记录
                            UserInfo userInfo = UserInfo.getUserInfo(mContext);
                            String tenantId = DomainUtil.getDomain(articleItem.getUrl());
                            String name = TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUsername() : userInfo.getNickname();
                            // Each successful status check also records an acquisition entry with
                            // the article's URL, title and content, using the domain of the URL as
                            // tenant id.
                            AcquisitionManager.getInstance().collect(userInfo, tenantId, articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());

                            // Keeps the player's collection control in step with the server state.
                            if (mVideoPlayer != null) {
                                mVideoPlayer.setCollectionchecked(isCollected);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCollectStatusListener != null) {
                            mCollectStatusListener.onCollectionStatus(false);
                        }
                    }

                });
    }

    //新增或删除收藏
    public void collection() {
        if (UserInfo.isLogin(mContext)) {
            // The branch follows the cached flag, so which request is sent depends on the last
            // status or toggle result rather than on a fresh check.
            if (isCollected) {
                // Deletion is addressed by the stored collect_id, not by the article's source id.
                DataInvokeUtil.getLanmeLorApi().deleteCollection(collect_id, UserInfo.getUserInfo(mContext).getUserid(), "DELETE")
                        .compose(TransUtils.fastJSonTransform(BaseMode.class)).compose(RxUtils.schedulersTransformer())
                        .subscribe(new BaseController().new BaseObserver<BaseMode>() {
                            @Override
                            public void onNext(BaseMode baseMode) {
                                // Local state, listener, toast and player change only when the
                                // server reports success; a false state only reports the
                                // cancel-failure message.
                                if (baseMode.isState()) {
                                    isCollected = false;
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionOk(false, mContext.getString(R.string.collection_cancel));
                                    }
                                    Toast.makeText(mContext, mContext.getString(R.string.collection_cancel), Toast.LENGTH_SHORT).show();
                                    if (mVideoPlayer != null) {
                                        mVideoPlayer.setCollectionchecked(false);
                                    }
                                } else {
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_cancel_fail));
                                    }
                                    Toast.makeText(mContext, mContext.getString(R.string.collection_cancel_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mCollectStatusListener != null) {
                                    mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_cancel_fail));
                                }
                                Toast.makeText(mContext, mContext.getString(R.string.collection_cancel_fail), Toast.LENGTH_SHORT).show();
                            }
                        });

            } else {
                // Adding sends the article's logo, summary, title and URL along with the converted
                // source, source id and type.
                DataInvokeUtil.getLanmeLorApi().toCollection(UserInfo.getUserInfo(mContext).getUserid(),
                        articleItem.getLogo(),
                        convertToSource(catalogItem),
                        convertappfacSourceId(articleItem),
                        articleItem.getSummary(),
                        articleItem.getTitle(),
                        convertToIOSType((articleItem.getType())),
                        articleItem.getUrl())
                        .compose(TransUtils.fastJSonTransform(CollectionMode.class)).compose(RxUtils.schedulersTransformer())
                        .subscribe(new BaseController().new BaseObserver<CollectionMode>() {
                            @Override
                            public void onNext(CollectionMode collectionMode) {
                                if (collectionMode.isState()) {
                                    isCollected = true;
                                    // The new record id is kept so that a following toggle can
                                    // delete it.
                                    collect_id = ((CollectionMeta) collectionMode.getData().getMeta()).getId();
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionOk(true, mContext.getString(R.string.collection_success));
                                    }
                                    Toast.makeText(mContext, mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
                                    if (mVideoPlayer != null) {
                                        mVideoPlayer.setCollectionchecked(true);
                                    }
                                } else {
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
                                    }
                                    Toast.makeText(mContext, mContext.getString(R.string.collection_failed), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mCollectStatusListener != null) {
                                    mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
                                }
                                Toast.makeText(mContext, mContext.getString(R.string.collection_failed), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            //跳转到登录
            LoginUtils.invokeLogin(mContext);
        }
    }

    /**
     * onCollectionStatus follows a status check, onCollectionOk follows a successful add (true) or
     * delete (false), and onCollectionErr carries the same failure message that the toast shows.
     */
    public interface CollectStatusListener {
        void onCollectionStatus(boolean collected);

        void onCollectionOk(boolean collected, String msg);

        void onCollectionErr(String msg);
    }

    /**
     * An id of 0 with a non-empty URL gives the MD5 hash of the URL; any other item gives its id
     * as decimal text (id 42 gives "42", id 0 with no URL gives "0"); a null item gives "0".
     */
    private String convertappfacSourceId(ArticleItem item) {
        String sourceId;
        if (item != null) {
            if (item.getId() == 0 && !TextUtils.isEmpty(item.getUrl())) {
                sourceId = MD5.md5(item.getUrl());
            } else {
                sourceId = item.getId() + "";
            }
        } else {
            sourceId = "0";
        }
        return sourceId;
    }

    /**
     * Maps the catalog type string to a source code: "7" to 3, "36" to 4, "4" to 5, "16" to 6, and
     * anything else, including a null catalog item, to 1.
     */
    private int convertToSource(CatalogItem catalogItem) {
        if (catalogItem == null)
            return 1;
        String type = catalogItem.getCatalog_type();
        // A null catalog type throws inside the try, and the exception is caught, so that case
        // also ends at 1.
        try {
            if (type.equals("7")) {
                return 3;
            } else if (type.equals("36")) {
                return 4;
            } else if (type.equals("4")) {
                return 5;
            } else if (type.equals("16")) {
                return 6;
            }
        } catch (Exception e) {
        }
        return 1;
    }


    /**
     * Expects a non-null player; registering this controller as its collection listener is how
     * player clicks reach onClick.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.mVideoPlayer = videoPlayer;
        mVideoPlayer.setonCollectionListener(this);
    }


    /**
     * Any click reported by the player toggles the collection; position and type are not used.
     */
    @Override
    public void onClick(View v, int position, int type) {
        collection();
    }

    // 将本地类型码转换为 iOS 端使用的类型码
    private int convertToIOSType(int aType) {
        // Only 10011 and 10010 are remapped; any other code passes through unchanged, so 10011
        // becomes 100001 while 5 stays 5.
        int ret = aType;

        if (aType == 10011) {
            ret = 100001;
        }

        if (aType == 10010) {
            ret = 100002;
        }

        return ret;
    }


}
