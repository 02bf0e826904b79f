/*
 * Holds one catalog with its navigation, style, ad and LBS settings, read and written through
 * plain getters and setters. It passes between screens as a Parcelable by turning the whole object
 * into one fastjson string and parsing that string back into a new instance.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.reslib.enums.AfpAdCatalog;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.reslib.interfaces.ICatalogNav;
import com.fenralia.app.reslib.model.LBSItem;

import java.util.List;

/** A catalog (a column of the app): what it shows is chosen by catalog_type. */
public class CatalogItem implements Parcelable, ICatalogNav {
    /**
     * Nothing here checks that these are set; if null, fastjson by default leaves them out of the
     * parcel string, and they come back null.
     */
    private String catid;
    private String catname;
    private String catalog_type;
    private Navigate navigate;
    /**
     * Public and without accessors, unlike its neighbours; fastjson still writes and reads it
     * because it is a public field.
     */
    public int is_select_politics_spider;
    private int politics_type;
    private String politics_identification;
    /** 1 when a question to this catalog picks a classification. */
    private int politics_class_show;
    private int is_second_navigate;
    private int catalogStyle;
    private StyleOther styleOther;
    private AfpAdCatalog afpAdCatalog;
    /** LBS catalogs: the chosen city, how a located address names a city, the cities, and the chosen city's catalog. */
    private LBSItem lbsItem;
    private int lbs_ide;
    /**
     * May be null; it holds whatever setLbsItemList() last stored.
     */
    private List<LBSItem> lbsItemList;
    private String lbsNavigateDataId;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }

    public Navigate getNavigate() {
        return navigate;
    }

    public void setNavigate(Navigate navigate) {
        this.navigate = navigate;
    }

    public int getPolitics_type() {
        return politics_type;
    }

    public void setPolitics_type(int politics_type) {
        this.politics_type = politics_type;
    }

    public String getPolitics_identification() {
        return politics_identification;
    }

    public void setPolitics_identification(String politics_identification) {
        this.politics_identification = politics_identification;
    }

    public int getPolitics_class_show() {
        return politics_class_show;
    }

    public int getIs_second_navigate() {
        return is_second_navigate;
    }

    public void setIs_second_navigate(int is_second_navigate) {
        this.is_second_navigate = is_second_navigate;
    }

    public int getCatalogStyle() {
        return catalogStyle;
    }

    public void setCatalogStyle(int catalogStyle) {
        this.catalogStyle = catalogStyle;
    }

    public StyleOther getStyleOther() {
        return styleOther;
    }

    public void setStyleOther(StyleOther styleOther) {
        this.styleOther = styleOther;
    }

    public AfpAdCatalog getAfpAdCatalog() {
        return afpAdCatalog;
    }

    public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) {
        this.afpAdCatalog = afpAdCatalog;
    }

    public LBSItem getLbsItem() {
        return lbsItem;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }

    public List<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    public void setLbsItemList(List<LBSItem> lbsItemList) {
        // Stores the caller's list itself, not a copy, so later edits to that list show through
        // getLbsItemList().
        this.lbsItemList = lbsItemList;
    }

    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole item goes out as a single JSON string, so createFromParcel must read exactly
        // one string back; a change to one side needs the same change on the other.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            // Builds a fresh CatalogItem from the string, so the nested types (Navigate,
            // StyleOther, AfpAdCatalog, LBSItem) must be ones fastjson can rebuild.
            return JSON.parseObject(in.readString(), CatalogItem.class);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            // Only allocates the array; its slots start null.
            return new CatalogItem[size];
        }
    };
}
