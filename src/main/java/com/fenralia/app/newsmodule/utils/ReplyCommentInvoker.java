/*
 * Submits a reply comment to the server and attaches location data taken from the app-wide cached
 * Android Address and coordinates. The constructor wraps the caller's callback in a
 * ReplyCommentReceiverHandler stored as dataReciver. DataInvokeUtil.submitReplayComment receives
 * that handler along with a fresh ReplyListHelper, so results reach the caller's callback. The
 * AppConfig area flag decides whether coordinates and an administrative area string are sent or
 * passed as null. The street-level feature name and device info are sent either way.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.location.Address;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

import java.util.Objects;

public class ReplyCommentInvoker extends BaseDataInvoker {

    public ReplyCommentInvoker(DataInvokeCallBack<ReplyListHelper> dataInvokeCallBack) {
        dataReciver = new ReplyCommentReceiverHandler(dataInvokeCallBack);
    }

    public void submitReplayComment(Context context, int type, String content, String parent_id, String site_id,
                                    String nickname, String email, String auditstatus, String cid, String ip, String author_id, String obj) {
        //检查是否存在位置信息
        AppConfig appConfig = new AppConfig(context);
        // Holds the feature name of the cached address, or stays empty when no address is cached
        // or its feature name is null; it is sent on both branches below.
        StringBuffer address = new StringBuffer();
        if (AppFactoryGlobalConfig.locationAddress != null) {
            address.append(Objects.toString(AppFactoryGlobalConfig.locationAddress.getFeatureName(), ""));
        }

        if (appConfig.isShowArea()) {
            StringBuffer area = new StringBuffer();
            StringBuffer location = new StringBuffer();
            location.append(AppFactoryGlobalConfig.longitude);
            location.append(",");
            location.append(AppFactoryGlobalConfig.latitude);
            // If both coordinates append nothing, only the comma is left (length 1), so the buffer
            // is emptied rather than sending a bare ",".
            if (!(location.length() > 1)) {
                location.setLength(0);
            }
            if (AppFactoryGlobalConfig.locationAddress != null) {
                String city = "";
                String coun = "";
                Address address1 = AppFactoryGlobalConfig.locationAddress;
                // A locality containing "市" is taken as the city; otherwise the sub-admin area is
                // checked for it. A missing (null) field is passed over.
                if (address1.getLocality() != null && address1.getLocality().contains("市")) {
                    city = address1.getLocality();
                } else if (address1.getSubAdminArea() != null && address1.getSubAdminArea().contains("市")) {
                    city = address1.getSubAdminArea();
                }
                // Checked separately from the city, so a locality containing both characters fills
                // both city and coun.
                if (address1.getLocality() != null && address1.getLocality().contains("区")) {
                    coun = address1.getLocality();
                } else if (address1.getSubLocality() != null && address1.getSubLocality().contains("区")) {
                    coun = address1.getSubLocality();
                }
                // Builds "adminArea,city,coun", and any part not found stays empty, so no district
                // gives "adminArea,city,". With no cached address, area stays an empty string.
                area.append(Objects.toString(address1.getAdminArea(), ""));
                area.append(",");
                area.append(city);
                area.append(",");
                area.append(coun);
            }
            DataInvokeUtil.submitReplayComment(type, content, parent_id, site_id, nickname, email, auditstatus, cid, ip, author_id, obj, location.toString(), area.toString(), address.toString(), DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), dataReciver, new ReplyListHelper());
        } else {
            // With area display off, location and area go as null, so no coordinates or region are
            // sent, only the feature-name address.
            DataInvokeUtil.submitReplayComment(type, content, parent_id, site_id, nickname, email, auditstatus, cid, ip, author_id, obj, null, null, address.toString(), DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), dataReciver, new ReplyListHelper());
        }
    }

    /**
     * Adds nothing to the base handler and only fixes the result type to ReplyListHelper.
     */
    class ReplyCommentReceiverHandler extends BaseDataReciverHandler<ReplyListHelper> {

        public ReplyCommentReceiverHandler(DataInvokeCallBack<ReplyListHelper> dataInvokeCallBack) {
            super(dataInvokeCallBack);
        }
    }
}
