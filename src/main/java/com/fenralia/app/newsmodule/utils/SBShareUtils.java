/*
 * Builds the share-sheet item lists for news pages by filling the inherited allowedShareGridData
 * and BaseShareGridData lists with ShareGridItem entries. Each init method clears its list and
 * calls initFields. It then reads the server's share settings through AppFactoryGlobalConfig and
 * adds WeChat, QQ and Weibo items only for platforms whose setting is above zero. The poster and
 * save-to-phone items are appended afterwards by initPostShareGrid or the add methods, so they
 * follow whatever the base list already holds.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

public class SBShareUtils extends ShareGridDataUtil {

    /**
     * These labels are passed as both the first and third ShareGridItem argument, like the
     * inherited names.
     */
    public static String SharePoster = "海报分享";
    public static String Save2Phone = "保存至手机";

    @Override
    public void initAllowedGridData(Context context) {
        if (allowedShareGridData.size()>0){
            allowedShareGridData.clear();
        }
        initFields(context);
        // With no OtherFunction config, all three flags stay false and the allowed list ends up
        // empty.
        OtherFunctionBean otherFunctionBean = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction();
        boolean isSupportQQ = false;
        boolean isSupportWeibo = false;
        boolean isSupportWechat = false;

        if (otherFunctionBean != null) {
            isSupportQQ = otherFunctionBean.getShare().getQq() > 0;
            isSupportWeibo = otherFunctionBean.getShare().getWeibo() > 0;
            isSupportWechat = otherFunctionBean.getShare().getWechat() > 0;
        }

        if (isSupportWechat) {
            // Puts circle before friend, the reverse of initBaseShareGridData, which also uses
            // different icons for circle, Weibo and QQ.
            allowedShareGridData.add(new ShareGridItem(WeiXinCircle,R.drawable.grid_weixin_circle,WeiXinCircle));
            allowedShareGridData.add(new ShareGridItem(WeiXinFriend,R.drawable.grid_weixin_friend,WeiXinFriend));
        }
        if (isSupportQQ) {
            allowedShareGridData.add(new ShareGridItem(QQ,R.drawable.grid_qq,QQ));
            allowedShareGridData.add(new ShareGridItem(QQZone,R.drawable.grid_qzone,QQZone));
        }
        if (isSupportWeibo) {
            allowedShareGridData.add(new ShareGridItem(SinaWeiBo,R.drawable.grid_sina,SinaWeiBo));
        }
    }

    @Override
    public void initBaseShareGridData(Context context) {
        if (BaseShareGridData.size()>0){
            BaseShareGridData.clear();
        }
        initFields(context);
        OtherFunctionBean otherFunctionBean = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction();

        boolean isSupportQQ = false;
        boolean isSupportWeibo = false;
        boolean isSupportWechat = false;

        if (otherFunctionBean != null) {
            isSupportQQ = otherFunctionBean.getShare().getQq() > 0;
            isSupportWeibo = otherFunctionBean.getShare().getWeibo() > 0;
            isSupportWechat = otherFunctionBean.getShare().getWechat() > 0;
        }

        // Collection and comment always lead and copy-link always ends the list, so with no
        // platform enabled it holds just these three items.
        BaseShareGridData.add(new ShareGridItem(Collection,R.drawable.grid_collection,Collection));
        BaseShareGridData.add(new ShareGridItem(Comment,R.drawable.grid_write_comment,Comment));
        if (isSupportWechat) {
            BaseShareGridData.add(new ShareGridItem(WeiXinFriend,R.drawable.grid_weixin_friend,WeiXinFriend));
            BaseShareGridData.add(new ShareGridItem(WeiXinCircle,R.drawable.grid_weixin_circle_new,WeiXinCircle));
        }
        if (isSupportWeibo) {
            BaseShareGridData.add(new ShareGridItem(SinaWeiBo,R.drawable.grid_sina_new,SinaWeiBo));
        }
        if (isSupportQQ ) {
            BaseShareGridData.add(new ShareGridItem(QQ,R.drawable.grid_qq_new,QQ));
            BaseShareGridData.add(new ShareGridItem(QQZone,R.drawable.grid_qzone,QQZone));
        }
        BaseShareGridData.add(new ShareGridItem(CopyLink,R.drawable.grid_copy_link,CopyLink));
    }

    /**
     * The poster item lands after copy-link because the base list is rebuilt first.
     */
    public void initPostShareGrid(Context context){
        initBaseShareGridData(context);
        addPosterShareItem();
    }

    public void addPosterShareItem(){
        BaseShareGridData.add(new ShareGridItem(SharePoster,R.drawable.share_poster_image,SharePoster));
    }

    /**
     * Appends without clearing or checking, so each call adds another save item; call it after an
     * init method to get a single one.
     */
    public void addSavePosterImage(){
        BaseShareGridData.add(new ShareGridItem(Save2Phone,R.drawable.save_share_poster,Save2Phone));
    }
}
