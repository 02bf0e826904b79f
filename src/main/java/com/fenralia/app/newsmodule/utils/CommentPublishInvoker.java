/*
 * Sends user comments to the server through DataInvokeUtil, optionally attaching the device
 * position taken from AppFactoryGlobalConfig. The constructor wraps the caller's callback in
 * dataReciver, which receives replies to article and community comments directly. Media comments
 * go through the inner CallBack, which parses the JSON reply and forwards it to the same receiver.
 * When AppConfig enables area display, a comma-separated location signature and a
 * "longitude,latitude" string are sent; otherwise both are null and only the district goes out.
 * Article and media comments are also reported to analytics.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.location.Address;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.ICommentObj;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.XUtils3BaseCallBack;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPublishInvoker extends BaseDataInvoker {

    /**
     * Every publish method delivers its result to this receiver, so one invoker serves one
     * callback.
     */
    public CommentPublishInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }


    /**
     * 发送评论
     *
     * @param userId     用户id
     * @param comment    内容
     * @param title      标题
     * @param cateId     主题id
     * @param commentObj 评论对象
     */
    public void publishComment(int cateId, String userId, String comment, ICommentObj commentObj,
                               String title, String sharedURL, int insertAt, Context context) {

        AppConfig config = new AppConfig(context);

        String signature = "";
        String district = "";
        String id;
        String coordinates = "";

        // commentObj must be non-null; its id is sent as text.
        id = commentObj.getId() + "";
        // The district is the location's feature name and is sent whether or not area display is
        // on; without a location it stays empty.
        if (AppFactoryGlobalConfig.locationAddress != null) {
            district = AppFactoryGlobalConfig.locationAddress.getFeatureName();
        }

        if (config.isShowArea()) {
            coordinates = "" + AppFactoryGlobalConfig.longitude + "," + AppFactoryGlobalConfig.latitude;
            if (coordinates.length() < 2) {
                coordinates = "";
            }
            if (AppFactoryGlobalConfig.locationAddress != null) {
                StringBuilder builder = new StringBuilder();
                Address address = AppFactoryGlobalConfig.locationAddress;
                // The city is the locality if it contains 市, otherwise the sub-admin area if that
                // contains 市, otherwise empty.
                String city = "";
                // An address field may be missing (null), and is then passed over.
                if (address.getLocality() != null && address.getLocality().contains("市")) {
                    city = address.getLocality();
                } else if (address.getSubAdminArea() != null && address.getSubAdminArea().contains("市")) {
                    city = address.getSubAdminArea();
                }

                // The district part is the locality if it contains 区, otherwise the sub-locality
                // if that does, otherwise empty; a locality such as 'X区' can therefore fill the
                // district while the city stays empty.
                String district2 = "";
                if (address.getLocality() != null && address.getLocality().contains("区")) {
                    district2 = address.getLocality();
                } else if (address.getSubLocality() != null && address.getSubLocality().contains("区")) {
                    district2 = address.getSubLocality();
                }

                // The signature is admin area, city, district, feature name: admin area 'P',
                // locality 'X市', sub-locality 'Y区' and feature 'F' give 'P,X市,Y区,F', and a missing
                // part leaves an empty slot between commas.
                builder.append(Objects.toString(address.getAdminArea(), "")).append(",");
                builder.append(city).append(",");
                builder.append(district2).append(",");
                builder.append(Objects.toString(address.getFeatureName(), ""));
                signature = builder.toString();
            }
            DataInvokeUtil.submitComment(cateId, userId, comment, id, title, sharedURL, insertAt, signature, coordinates, district, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),
                    dataReciver, new BaseMessageReciver());
        } else {
            // Without area display, signature and coordinates are sent as null rather than as
            // empty strings.
            DataInvokeUtil.submitComment(cateId, userId, comment, id, title, sharedURL, insertAt, null, null, district, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),
                    dataReciver, new BaseMessageReciver());

        }
        // Only ArticleItem comment targets are reported to analytics.
        if (commentObj instanceof ArticleItem) {
            AnalysisUtils.commentAnalysis(context, (ArticleItem) commentObj);
        }

    }

    /**
     * The district comes from the sub-admin area here. The signature is admin area, locality,
     * sub-admin area and thoroughfare, with no 市/区 filtering. The reply arrives through CallBack.
     * userInfo and item must be non-null.
     */
    public void publishMediaComment(UserInfo userInfo, ArticleItem item, String content, File file, Context context) {
        AppConfig config = new AppConfig(context);

        String signature = "";
        String district = "";
        String id;
        String coordinates = "";

        id = item.getId() + "";
        if (AppFactoryGlobalConfig.locationAddress != null) {
            district = AppFactoryGlobalConfig.locationAddress.getSubAdminArea();
        }

        if (config.isShowArea()) {
            coordinates = "" + AppFactoryGlobalConfig.longitude + "," + AppFactoryGlobalConfig.latitude;
            if (coordinates.length() < 2) {
                coordinates = "";
            }
            if (AppFactoryGlobalConfig.locationAddress != null) {
                StringBuilder builder = new StringBuilder();
                Address address = AppFactoryGlobalConfig.locationAddress;

                // A missing field is left empty.
                builder.append(Objects.toString(address.getAdminArea(), "")).append(",");
                builder.append(Objects.toString(address.getLocality(), "")).append(",");
                builder.append(Objects.toString(address.getSubAdminArea(), "")).append(",");
                builder.append(Objects.toString(address.getThoroughfare(), ""));
                signature = builder.toString();
            }

            DataInvokeUtil.submitMediaComment(userInfo.getAvatar(), userInfo.getNickname(), id, userInfo.getUserid(), content,
                    file, 0, signature, coordinates, district, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), new CallBack());
        } else {
            DataInvokeUtil.submitMediaComment(userInfo.getAvatar(), userInfo.getNickname(), id, userInfo.getUserid(), content,
                    file, 0, null, null, district, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), new CallBack());

        }

        // Runs right after submitMediaComment returns, so analytics is recorded whatever the
        // server replies.
        AnalysisUtils.commentAnalysis(context, item);
    }

    public void publishCommunityComment(String contentId, String content, String uuid, String userId, String deviceInfo) {
        //发布朋友圈dongtai
        DataInvokeUtil.publishCommunityComment(contentId, content, uuid, userId, deviceInfo,
                dataReciver, new BaseMessageReciver());
    }

    /**
     * Forwards mediaSrc in the uuid position and passes null for the user id and device info.
     */
    public void publishCommunityComment(String contentId, String content, String mediaSrc) {
        //发布朋友圈dongtai
        publishCommunityComment(contentId, content, mediaSrc, null, null);
    }


    /**
     * Bridges the string reply to dataReciver; a result is delivered only while the callback is
     * not disposed and the receiver's reference is non-null.
     */
    class CallBack extends XUtils3BaseCallBack<String> {
        @Override
        public void onSuccess(String result) {
            try {
                if (!isDisposed() && dataReciver.getReference() != null) {

                    JSONObject json = new JSONObject(result);

                    BaseMessageReciver reciver = new BaseMessageReciver();
                    reciver.readFromJson(json);
                    dataReciver.getReference().success(reciver);
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is reported through onError, so the caller gets a
                // fault instead of a success.
                onError(e, true);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isDisposed() && dataReciver.getReference() != null) {
                // The fault carries only the exception message.
                dataReciver.getReference().fault(ex.getMessage());
            }
        }
    }
}
