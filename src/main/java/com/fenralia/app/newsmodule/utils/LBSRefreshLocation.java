/*
 * Refreshes a location-based column once the device position is known. The owning fragment is held
 * only as an Object and is reached by reflection. start reads its "catalog" argument and the saved
 * city choice, then starts AppLocationUtils with this object as listener. A successful fix is
 * stored in AppFactoryGlobalConfig and matched against the column's city list: a match switches
 * the column through changeNavigate, which hands the new catalog to the fragment's
 * onActivityResult. No fix or no match falls back to goDefault, which calls the fragment's
 * doRefresh.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.FragmentTag;
import com.fenralia.app.reslib.model.LBSItem;
import com.fenralia.app.reslib.util.LBSUtils;
import com.fenralia.app.util.AppLocationUtils;

import java.lang.reflect.Field;

public class LBSRefreshLocation implements AppLocationUtils.AppLocationListener {
    /**
     * Created with the application context; it is set to null once location handling ends, which
     * is why callbacks check it first.
     */
    AppLocationUtils AppLocationUtils = new AppLocationUtils(AppDoSomething.doSomething.getApp());
    LBSItem lastChoosedItem;
    CatalogItem catalogItem ;
    Object refernce = null;
    Context context;

    /**
     * The object must offer getFragmentArguments, doRefresh and onActivityResult and a public
     * FGTag field, since all of them are looked up by reflection.
     */
    public LBSRefreshLocation(Object refernceFragment){
        refernce = refernceFragment;
    }

    public void start(Context context){
        this.context = context;
        // Without a "catalog" parcelable, catalogItem stays null: nothing matches and there is no
        // column to refresh.
        Bundle bundle = (Bundle)Utility.invokeMethod(refernce,"getFragmentArguments",new Object[]{},new Class[]{});
        if(bundle!=null && bundle.getParcelable("catalog")!=null){
            catalogItem = bundle.getParcelable("catalog");
            lastChoosedItem =
                    LBSUtils.getChoosedLBSItemData(context,catalogItem.getLbsItem().getNavigateId());
        }
        AppLocationUtils.start(context, this);
    }

    boolean matchCheck(){
        // With no address yet, lbsCity is "" and the match is left to LBSItem.matchCityFromList.
        // The switch runs through runOnUiThread, so context must be an Activity.
        if(catalogItem == null) return false;
        String lbsCity = "";
        if(AppFactoryGlobalConfig.locationAddress != null){
            lbsCity = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress,catalogItem.getLbs_ide());
        }
        final LBSItem matched =
                LBSItem.matchCityFromList(catalogItem.getLbsItemList(),lbsCity);
        if(matched!=null){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeNavigate(catalogItem,lastChoosedItem!=null?lastChoosedItem.getCity_nid():null,lastChoosedItem,matched);
                }
            });
            return true;
        }else{
            return false;
        }
    }

    /**
     * 切换城市
     * @param navigator 栏目对象
     * @param oldRestoredCityNNid 原有保存的城市
     * @param lastChoosedItem1 原有保存的栏目
     * @param choosed 新的城市
     */
    protected final void changeNavigate(CatalogItem navigator,String oldRestoredCityNNid,LBSItem lastChoosedItem1,LBSItem choosed){
        if(lastChoosedItem1!=null) {
            LBSUtils.deleteChoosedLBSItemData(context,lastChoosedItem1.getNavigateId());
        }
        // A match for the already saved city does not reload the column. It takes the failure
        // path, which stops location and runs goDefault.
        boolean sameCityClick = choosed.getCity_nid().equals(oldRestoredCityNNid);
        LBSUtils.addOrUpdateChoosedLBSItemData(context,choosed);
        if(sameCityClick){
            getLocationFailed();
        }else{
            navigator.setLbsItem(choosed);
            navigator.setCatalog_type(choosed.getCategory());
            navigator.setCatalogStyle(choosed.getStyle());
            navigator.setCatid(choosed.getCity_nid());
            navigator.setCatname(choosed.getName());
            navigator.setLbsNavigateDataId(choosed.getCity_nid());
            Intent intent = new Intent();
            try {
                // 通过反射把新的城市栏目回传给页面
                Field tagField = refernce.getClass().getField("FGTag");
                tagField.setAccessible(true);
                intent.putExtra("tag",((FragmentTag)tagField.get(refernce)).TagID);
                intent.putExtra("sameId",sameCityClick);
                intent.putExtra("catalog",navigator);
                LBSChooseListener.getInstance().hadHandle = false;
                // The new catalog is delivered as a fake activity result, request code 10086 with
                // RESULT_OK, and the tag from FGTag tells the fragment which column it is for.
                Utility.invokeMethod(refernce,"onActivityResult",new Object[]{10086,Activity.RESULT_OK,intent},new Class[]{int.class,int.class,Intent.class});
            } catch (Exception e){
                e.printStackTrace();
            }finally {
                // The references are cleared in finally, so later callbacks find no fragment to
                // call.
                context =null;
                refernce = null;
            }
        }
    }

    protected void goDefault(){
        if(catalogItem!=null && catalogItem.getLbsItemList()!=null && catalogItem.getLbsItemList().size()>0) {
            // The reference is copied first because getLocationFailed sets refernce to null right
            // after calling this, before the runnable runs.
            final Object target = refernce;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utility.invokeMethod(target, "doRefresh", new Object[]{}, new Class[]{});
                }
            });
        }
    }

    @Override
    public void getLocationSuccess(AppLocationUtils.LocationModel locationModel) {
        // Only status 1 counts as a fix; any other status goes to the failure path.
        if(locationModel.status == 1){
            AppFactoryGlobalConfig.locationAddress = locationModel.address;
            AppFactoryGlobalConfig.location = locationModel;
            AppFactoryGlobalConfig.latitude = locationModel.latitude;
            AppFactoryGlobalConfig.longitude = locationModel.longitude;
            if(!matchCheck()){
                getLocationFailed();
            }else if(AppLocationUtils!=null){
                // One fix is enough: the matched city is being switched to, so updates stop.
                AppLocationUtils.dispose();
                AppLocationUtils.stop();
                AppLocationUtils = null;
            }
        }else{
            getLocationFailed();
        }
    }

    @Override
    public void getLocationFailed() {
        if(AppLocationUtils!=null){
            AppLocationUtils.dispose();
            AppLocationUtils.stop();
        }
        AppLocationUtils = null;
        goDefault();
        context = null;
        refernce = null;
    }
}
