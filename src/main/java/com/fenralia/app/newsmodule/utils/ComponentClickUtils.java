/*
 * Routes a tap on a home-page component to the screen it should open. OpenItemComponent first
 * drops repeat taps using the static lastClickTime. It then lets handleJumpToOtherApplication
 * launch an external app, and after that reads the component JSON. A "navigate" object is turned
 * into a Navigate by parseNavigate and opened by openNavigate, which packs it into a query-string
 * Uri for a list activity. Any other payload becomes an ArticleItem whose type chooses an SDK
 * screen, a login-gated list, a WeChat mini program or the general news handler.
 * handleTableComponentClick does no navigation: it sends the chosen catalog as a local broadcast.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.asr.VoiceHelper;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.activity.SearchNavigateActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.fenralia.app.project.jinanaar.JiNanLightTowerSDK;
import com.fenralia.app.reslib.enums.AfpAdCatalog;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.NavigateTableStyle;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.dralania.activity.NeedToAskingPoliticsActivity;
import com.dralania.activity.PoliticsListActivity;
import com.dralania.controller.MyPoliticsListController;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nortanix.StudyScoreActivity;
import com.nortanix.YftRankActivity;
import com.yxw.cn_eval.CnSentActivity;
import com.yxw.cn_eval.CnWordActivity;
import com.lanmelor.activity.MySubscribeActivity;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentClickUtils {
    /**
     * Type codes compared with ArticleItem.getType() in OpenItemComponent; each value picks one
     * fixed destination screen in the long if/else chain there.
     */
    final static int AllSubscribe = 102;
    final static int MySubscribe = 101;//我关注
     final static int TYPE_MY_BAOLIAO = 103;
    final static  int   MEDIA_NUMBER_DETAIL=104;
    final static  int MEDIA_NUMBER_ASKING=105;
    final static  int MyPolitics=106;
    final static  int STUDY_POINT=109;
    final static  int  STUDY_EXCEL=110;
    final static  int  SuQiu=111;
    final  static  int  XinFang=112;
    final  static  int MY_MAIL_SHUJI=113;
    final  static int  MY_MAIL_ZHUANYUAN=114;
    final  static int  OpenAlbum=116;

    public final  static  String TAG="ComponentClickUtils";


    /**
     * Time of the last accepted tap, shared by every caller because it is static. A tap within
     * 1000 ms of it is dropped: with taps at 5000 and 5800 ms, the second returns at once and
     * lastClickTime stays 5000.
     */
    protected static long lastClickTime = 0;
    /**
     * Same as the four-argument overload with isElderlyArea false.
     */
    public static void OpenItemComponent(Context context, ComponentItem item, JSONObject ext_json_object){
        OpenItemComponent(context,item,ext_json_object,false);
    }

    /**
     * Checks run in a fixed order and the first match returns, so a payload that fits several
     * checks goes to the earliest one. An external-app jump beats a navigate list, the navigate
     * categories beat the list page, and the SDK checks beat type-based routing.
     */
    public static void OpenItemComponent(Context context, ComponentItem item, JSONObject ext_json_object,boolean isElderlyArea) {
        long cur = System.currentTimeMillis();
        if (cur - lastClickTime <= 1000) {
            return;
        }
        // The time is stamped before routing, so a tap that ends up opening nothing still blocks
        // taps for the next second.
        lastClickTime = cur;
        // Type 6 payloads leave here, before any catalog is built.
        if(handleJumpToOtherApplication(context,ext_json_object)){
            return ;
        }

        // show_second swaps the two labels. When it is false the catalog name is name and the
        // title is sname; when it is true they are reversed.
        boolean show_second = false;
        // An "other_field" that is not an object (a string or a number) is passed over.
        if (item.orginDataObject != null && item.orginDataObject.optJSONObject("other_field") != null) {
            show_second = item.orginDataObject.optJSONObject("other_field").optInt("show_second", 0) ==1;
        }
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid(item.getNavigate_id() + "");
        catalog.setCatalog_type(item.getCategory() + "");
        catalog.setCatalogStyle(item.getStyle());
        catalog.setStyleOther(item.getStyle_other());
        catalog.setCatname(!show_second ? item.name : item.sname);

        String title = !show_second ? item.sname : item.name;

        // With no ext data, the navigate comes from the item's own orginDataObject. If that holds
        // no "navigate" object, there is nothing to open.
        if (ext_json_object == null || TextUtils.isEmpty(ext_json_object.toString())) {
            JSONObject navigate_json = null;
            try {
                // If orginDataObject is null or has no "navigate", a NullPointerException is
                // raised inside the try. The catch only prints it and navigate_json keeps whatever
                // was read, so the null check below skips opening.
                navigate_json = item.orginDataObject.optJSONObject("navigate");
                catalog.setCatalog_type(navigate_json.optString("category"));
                catalog.setCatalogStyle(navigate_json.optInt("style", 0));
                // The nested JSON is turned into text by string concatenation and parsed into
                // StyleOther with fastjson, because CatalogItem holds the fastjson-mapped type.
                catalog.setStyleOther(com.alibaba.fastjson.JSONObject.parseObject("" + navigate_json.optJSONObject("style_other"), StyleOther.class));
            } catch (Exception ce) {
                ce.printStackTrace();
            }
            if (navigate_json != null) {
                // In this path the page title is item.getTitle(), and the elderly flag is passed
                // as the caller gave it.
                openNavigate(parseNavigate(navigate_json,isElderlyArea), context, catalog, show_second, item.getTitle());
            }
        } else {

            //从组件类型的导航数据跳转到列表,或跳转到轻应用
            //如果navigate_json不为空值代表会跳转至导航列表菜单  并且该组件点击效果有别于新闻组件,是根据 category 字段判断是否进入列表还是进入轻应用，或者是否进入报料
            if (ext_json_object.has("navigate")) {
                JSONObject navigate = ext_json_object.optJSONObject("navigate");
                catalog.setCatid(navigate.optString("id"));
                String category = navigate.optString("category");
                // Category "31" goes straight to BaoLiaoActivity with the ext title and the
                // navigate id, skipping the list page.
                if ("31".equals(category)) {
                    BaoLiaoActivity.startActivity(context, ext_json_object.optString("title", ""), catalog.getCatid());
                    return;
                }

                // Category "44" opens VoiceHelper and passes the item's logo under the
                // ACTION_ATTACH_DATA key.
                if ("44".equals(category)) {
                    Intent intent=new Intent(context, VoiceHelper.class);
                    intent.putExtra(Intent.ACTION_ATTACH_DATA,item.getLogo());
                    context.startActivity(intent);
                    return;
                }

                catalog.setCatalog_type(navigate.optString("category"));
                catalog.setCatalogStyle(navigate.optInt("style", 0));
                try {
                    catalog.setStyleOther(com.alibaba.fastjson.JSONObject.parseObject("" + navigate.optJSONObject("style_other"), StyleOther.class));
                } catch (Exception ce) {
                    ce.printStackTrace();
                }

                // The ext show_second replaces the value taken from other_field only when the key
                // is present.
                if (ext_json_object.has("show_second")) {
                    show_second = ext_json_object.optInt("show_second", 0) == 1;
                }
                catalog.setCatname(!show_second ? navigate.optString("name", ""):navigate.optString("sname",""));

                try {
                    AfpAdCatalog afpAdCatalog=new AfpAdCatalog();
                    // A missing "ad" object makes optJSONObject return null. The resulting
                    // exception is caught, so the catalog then carries no AfpAdCatalog.
                    afpAdCatalog.setPosition_id(navigate.optJSONObject("ad").optInt("position_id",0));
                    catalog.setAfpAdCatalog(afpAdCatalog);
                } catch (Exception ce) {
                    ce.printStackTrace();
                }

                // sTitle is always the label not used for catname. It is checked below for the
                // elderly-area suffix.
                String sTitle=!show_second ?navigate.optString("sname",""):navigate.optString("name","") ;
                int title_to_search=0;

                try {
                    // getInt throws when the key is absent or not numeric. title_to_search then
                    // stays 0, which opens the plain NavigateActivity.
                    title_to_search=ext_json_object.getInt("title_to_search");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The elderly flag stays true when the caller passed true; otherwise it is true
                // only when sTitle ends with "长辈专区". For example, sTitle "X长辈专区" with
                // isElderlyArea false gives Navigate.isElderlyArea 1. Only title_to_search == 1
                // selects the search variant.
                openNavigate(parseNavigate(navigate,(!isElderlyArea?sTitle.endsWith("长辈专区"):isElderlyArea)), context, catalog, show_second, ext_json_object.optString("title", ""),title_to_search!=1?false:true);

            } else {

                // An ext payload with no "navigate" is treated as an article-like item, and its
                // type decides the destination.
                String headTitle = ext_json_object.optString("title", "");
                //从组件类型的导航数据跳转到新闻内容页面
                CatalogItem newsCatalog =new CatalogItem();
                newsCatalog.setCatname(item.getSname());
                newsCatalog.setCatid(item.getNavigate_id() + "");
                newsCatalog.setStyleOther(item.getStyle_other());
                String  cat_id = null;

                try{
                    // optString returns "" when catalogId is absent, so cat_id is empty rather
                    // than null. The isEmpty check below treats both the same.
                    cat_id=ext_json_object.optString("catalogId");
                }catch (Exception e)
                {

                }

                ArticleItem articleItem = ArticleItem.parse(ext_json_object);

                articleItem.setFromComponent(1); //标记新闻数据的来源是由组件点击数据

                //判断是否为济南灯塔SDK
                if (JiNanLightTowerSDK.isJiNanSDKInvoke(ext_json_object)) {
                    JiNanLightTowerSDK.invokeJiNanSDK(context, ext_json_object);
                    return;
                }

                if(SDKNewsItemJump.isMoreFunSDK(ext_json_object)){
                    SDKNewsItemJump.jumpMoFunSDK(context,SDKNewsItemJump.parseMorefunUrl(ext_json_object));
                    return;
                }

                //选词押题
                if (SDKNewsItemJump.isCnWordActivity(ext_json_object))  {
                    Intent intent=new Intent();
                    intent.setClass(context, CnWordActivity.class);
                    context.startActivity(intent);

                    return;
                }

                //造句押题
                if (SDKNewsItemJump.isCnSentActivity(ext_json_object)){
                    Intent intent=new Intent();
                    intent.setClass(context, CnSentActivity.class);
                    context.startActivity(intent);
                    return;
                }

                // Sharing stays on when "is_share" is absent, because the default is 1.
                boolean is_share=ext_json_object.optInt("is_share",1)==1;

                // Types 4 and 108 are both set to 4 before the handler runs, and tag defaults to
                // 2. Without a catalogId the item is marked as not link news.
                if (articleItem.getType() == 4 || articleItem.getType()==108) {
                    int tag = ext_json_object.optInt("tag", 2);
                    articleItem.setType(4);
                    if(TextUtils.isEmpty(cat_id))
                        articleItem.setLinkNews(false);

                    NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, newsCatalog,tag,true,is_share);
                } else if(articleItem.getType()==107){
                    // Type 107 opens a WeChat mini program using the id and path parsed from the
                    // payload.
                    openWxSmallApp(context,articleItem.getSmall_procedures_id(),articleItem.getSmall_procedures_path());
                } else if(articleItem.getType()==OpenAlbum){
                    // For OpenAlbum, nid falls back to cat_id when absent and headTitle names both
                    // catalogs. The handler receives the fixed type 10010 with catalogx in the
                    // item position.
                    CatalogItem catalogx = new CatalogItem();
                    String nid = ext_json_object.optString("nid",cat_id);
                    catalogx.setCatid(nid);
                    catalogx.setCatname(headTitle);
                    newsCatalog.setCatname(headTitle);
                    NewsItemClickUtils.OpenItemNewsHandle(context,10010,catalogx,newsCatalog);
                }else {
                    // A logged-out user is sent to login and no list opens.
                    if (isToDetail(articleItem)) {
                        if (UserInfo.isLogin(context)) {
                            Intent detail_intent = new Intent();
                             detail_intent.putExtra("title",headTitle);
                            // Only the three types accepted by isToDetail reach this switch, and
                            // all three have a case, so a class is always set before
                            // startActivity.
                            switch (articleItem.getType()) {
                                case MySubscribe:
                                    detail_intent.setClass(context, MySubscribeActivity.class);
                                    break;
                                case AllSubscribe:
                                    detail_intent.setClass(context, SubscribeMoreActivity.class);
                                    break;
                                case TYPE_MY_BAOLIAO:
                                    detail_intent.setClass(context, MyBaoLiaoListActivity.class);
                                    break;
                            }
                            context.startActivity(detail_intent);
                        } else {
                            LoginUtils.invokeLogin(context);
                        }

                    } else if (isMediaDetailAbout(articleItem)) {
                        Intent detail_intent = new Intent();
                        detail_intent.putExtra("title", headTitle);
                        switch (articleItem.getType()) {
                            case MEDIA_NUMBER_ASKING:
                                if (UserInfo.isLogin(context)) {
                                    NeedToAskingPoliticsActivity.startActivity(context, articleItem.getTitle(),catalog.getCatid(),catalog.getCatid(),catalog);
                                }else {
                                    LoginUtils.invokeLogin(context);
                                }
                                break;
                            case MEDIA_NUMBER_DETAIL:
                                try {
                                    // Opens the media author page for the "userId" in the ext
                                    // data; a failure is only printed.
                                    MediaAuthorDetailActivity.start(context, ext_json_object.optString("userId"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    } else if (articleItem.getType() == MyPolitics||articleItem.getType()==SuQiu||articleItem.getType()==XinFang) {
                        //进入问政列表和我的问政,信访需要检查是否已经登录了，如果登录了则进入，如果没登录弹出登录页面
                        if (UserInfo.getUserInfo(context).isLogin()) {
                            // The three politics lists share one activity and controller and
                            // differ only in politics_type 1, 2 or 3 and the label set on
                            // newsCatalog.
                            if(articleItem.getType()==MyPolitics)
                            {
                                newsCatalog.setPolitics_type(1);
                                newsCatalog.setPolitics_identification("问政");
                            }else if(articleItem.getType()==SuQiu)
                            {
                                newsCatalog.setPolitics_type(2);
                                newsCatalog.setPolitics_identification("诉求");
                            }else if(articleItem.getType()==XinFang){
                                newsCatalog.setPolitics_type(3);
                                newsCatalog.setPolitics_identification("信访");
                            }
                            PoliticsListActivity.startActivity(context,headTitle,null,null,true,new MyPoliticsListController(),newsCatalog);
                        } else {
                            LoginUtils.invokeLogin(context);
                        }
                    }else if(articleItem.getType()==STUDY_POINT)
                    {
                        //学分详情，
                        if (UserInfo.getUserInfo(context).isLogin()) {
                            Intent detail_intent = new Intent();
                            detail_intent.setClass(context, StudyScoreActivity.class);
                            context.startActivity(detail_intent);
                        } else {
                            LoginUtils.invokeLogin(context);
                        }
                    }else if(articleItem.getType()==STUDY_EXCEL)
                    {
                        //排行详情，
                        if (UserInfo.getUserInfo(context).isLogin()) {
                            Intent detail_intent = new Intent();
                            detail_intent.setClass(context, YftRankActivity.class);
                            context.startActivity(detail_intent);
                        } else {
                            LoginUtils.invokeLogin(context);
                        }
                    }else if(articleItem.getType()==MY_MAIL_SHUJI)
                    {
                        //我的信件，书记信箱
                        CatalogItem catalogItem=new CatalogItem();
                        // The mailbox lists use a fresh CatalogItem with politics_type 4 or 5
                        // instead of newsCatalog, so the component's id and style are not passed
                        // on.
                        catalogItem.setPolitics_type(4);
                        catalogItem.setPolitics_identification("信件");
                        if (UserInfo.getUserInfo(context).isLogin()) {
                            PoliticsListActivity.startActivity(context, headTitle, null, null, true, new MyPoliticsListController(), catalogItem);
                        } else {
                            LoginUtils.invokeLogin(context);
                        }
                    }else if(articleItem.getType()==MY_MAIL_ZHUANYUAN)
                    {
                        //我的信件，委员信箱
                        CatalogItem catalogItem=new CatalogItem();
                        catalogItem.setPolitics_type(5);
                        catalogItem.setPolitics_identification("信件");
                        if (UserInfo.getUserInfo(context).isLogin()) {
                            PoliticsListActivity.startActivity(context, headTitle, null, null, true, new MyPoliticsListController(), catalogItem);
                        } else {
                            LoginUtils.invokeLogin(context);
                        }

                    } else if (articleItem.getType() == MEDIA_NUMBER_ASKING) {//媒体号提问
                        if (UserInfo.isLogin(context)) {
                            // The component's catid is passed twice, and the catalog built at the
                            // top goes with it.
                            NeedToAskingPoliticsActivity.startActivity(context, articleItem.getTitle(),catalog.getCatid(),catalog.getCatid(),catalog);
                        }else {
                            LoginUtils.invokeLogin(context);
                        }
                    }else {
                        // Big-image style is on only when the server config's content_list_images
                        // is exactly "4". Every type not matched above ends in the general news
                        // handler.
                        articleItem.isBigImageStyle = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images().equals("4");
                        NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, newsCatalog);
                    }
                }
            }
        }
    }
    //解析导航   用于开启新闻列表页面使用
    public static Navigate parseNavigate(JSONObject navigate_json_object)
    {
       // Builds a Navigate with the elderly-area flag off.
       return parseNavigate(navigate_json_object,false);
    }

    /**
     * Both id and catid come from "id". Missing strings become "" through the optString defaults,
     * and is_second_navigate defaults to 0. Each nested object is parsed in its own try, so one
     * failure leaves that field unset while the others are still filled.
     */
    public static Navigate parseNavigate(JSONObject navigate_json_object,boolean isElderlyArea){
        Navigate navigate = new Navigate();
        // Stored as 1 or 0 because openNavigate sends it as a text query parameter.
        navigate.isElderlyArea=(isElderlyArea?1:0);
        navigate.name = navigate_json_object.optString("name", "");
        navigate.sname = navigate_json_object.optString("sname", "");
        navigate.id = navigate_json_object.optString("id");
        navigate.category = navigate_json_object.optString("category");
        navigate.catid = navigate_json_object.optString("id");
        navigate.setIs_second_navigate(navigate_json_object.optInt("is_second_navigate"));
        try {
            navigate.setSecond_navigate(com.alibaba.fastjson.JSONObject.parseObject("" + navigate_json_object.optJSONObject("second_navigate"), NavigateTableStyle.class));
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            navigate.afpAdCatalog = com.alibaba.fastjson.JSONObject.parseObject("" + navigate_json_object.optJSONObject("ad"), AfpAdCatalog.class);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            navigate.styleOther = com.alibaba.fastjson.JSONObject.parseObject("" + navigate_json_object.optJSONObject("style_other"), StyleOther.class);
        } catch (Exception e) {
            e.getMessage();
        }
        return navigate;
    }

    // 需要去进入个人栏目关注列表,全部关注列表,我的报料
    private static boolean isToDetail(ArticleItem articleItem) {
        return articleItem.getType() == MySubscribe
                || articleItem.getType() == AllSubscribe
                || articleItem.getType() == TYPE_MY_BAOLIAO;
    }

    private static boolean isMediaDetailAbout(ArticleItem articleItem) {
        return articleItem.getType() == MEDIA_NUMBER_DETAIL;
    }

    // 打开导航列表页面
    protected static void openNavigate(Navigate navigate, Context context, CatalogItem catalog, boolean show_second, String title) {
        // Same as the six-argument overload with title search off.
        openNavigate(navigate, context, catalog, show_second, title,false);
    }

    // 打开导航列表页面，标题搜索时进入带搜索的导航页面
    protected static void openNavigate(Navigate navigate, Context context, CatalogItem catalog, boolean show_second, String title,boolean is_title_search) {
        // Every value travels as a string query parameter on a Uri with no scheme or path, not as
        // extras. For example, show_second true is sent as "true" and an elderly flag of 1 as "1".
        // The receiving activity must read them back from getData().
        Intent intent = new Intent();
        if (is_title_search){
            intent.setClass(context, SearchNavigateActivity.class);
        }else {
            intent.setClass(context, NavigateActivity.class);
        }
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("id", navigate.id);
        builder.appendQueryParameter("showSecond", "" + show_second);
        builder.appendQueryParameter("title", title);
        builder.appendQueryParameter("navname", navigate.name);
        builder.appendQueryParameter("type", navigate.category);
        builder.appendQueryParameter("isElderlyArea", "" + navigate.isElderlyArea);
        
        intent.setData(builder.build());
        context.startActivity(intent);
    }

    public static void handleTableComponentClick(Context context, ComponentItem item, JSONObject ext_json_object,String action,boolean isHandTrigger) {
        // Only id, category, style and name from "navigate" are copied. Without an ext object or a
        // "navigate" object nothing is sent.
        CatalogItem catalog = new CatalogItem();
        JSONObject navigate_json = null;
        if (ext_json_object != null) {
            navigate_json = ext_json_object.optJSONObject("navigate");
        }
        if (navigate_json == null) {
            return;
        }
        catalog.setCatid(navigate_json.optString("id"));
        catalog.setCatalog_type(navigate_json.optString("category"));
        catalog.setCatalogStyle(navigate_json.optInt("style", 0));
        catalog.setCatname(navigate_json.optString("name", ""));
        Intent intent = new Intent();
        intent.putExtra("isHandTrigger",isHandTrigger);
        intent.setAction(action);
        intent.putExtra("data", catalog);
        // Delivered in-process only, to receivers registered on LocalBroadcastManager for this
        // action. isHandTrigger goes with it so receivers can tell a user tap apart from a
        // programmatic selection.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 处理跳转到其他的应用
     * */
    public static boolean handleJumpToOtherApplication(Context context,JSONObject ext_json_object){
        // Returns true only when it started an activity for a type 6 payload. Any exception
        // returns false, so OpenItemComponent goes on routing the tap normally.
        try{
            ArticleItem articleItem = ArticleItem.parse(ext_json_object);
            if(articleItem!=null && articleItem.getType() == 6){   //如果等于6，则代表是跳转其他应用
                String jumpUrl =  articleItem.getAndroid_scheme();
                // android_scheme is used as a package name. If no launch intent exists for it, the
                // android_download address is opened with ACTION_VIEW.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(jumpUrl);
                if(intent==null){
                    Intent downloadIntent = new Intent();
                    downloadIntent.setData(Uri.parse(articleItem.getAndroid_download()));
                    downloadIntent.setAction(Intent.ACTION_VIEW);
                    context.startActivity(downloadIntent);
                    return true;
                }
                context.startActivity(intent);
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * userName is the mini program id, and the path is set only when it is non-empty, so an empty
     * path opens the program's default page.
     */
    public static void openWxSmallApp(Context context,String userName,String path){

        if(!SocialShareControl.isWeiXinInstall(context)){
            ToastUtil.showCustomView(context,"请安装微信");
            return ;
        }

        // The WeChat app id is read from the share_platform_weixinid string resource.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, context.getResources().getString(R.string.share_platform_weixinid));
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = userName; // 原始id
                                if(!TextUtils.isEmpty(path))
                                    req.path=path;
                                req.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                                iwxapi.sendReq(req);
    }

}
