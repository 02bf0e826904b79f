package com.fenralia.app.reslib.model;

import android.location.Address;

import java.util.List;

/** A city of an LBS catalog: the catalog (navigateId) it belongs to and the city's own catalog. */
public class LBSItem {
    private String navigateId;
    private String city_nid;
    private String category;
    private int style;
    private String name;

    /** The part of the address that names a city for the catalog: 1 the province, 3 the district, else the city. */
    public static String getLBSCityName(Address address, int lbs_ide) {
        // Any lbs_ide other than 1 or 3 (0 and 2 included) gives the locality.
        String name = lbs_ide == 1 ? address.getAdminArea() : lbs_ide == 3 ? address.getSubLocality() : address.getLocality();
        // An Address leaves unknown parts null; "" spares callers a null check, and
        // matchCityFromList returns null for it.
        return name == null ? "" : name;
    }

    /** The city whose name the located name starts with ("济南" for "济南市"), or null. */
    public static LBSItem matchCityFromList(List<LBSItem> items, String city) {
        if (items == null || city == null || city.isEmpty()) return null;
        for (LBSItem item : items) {
            // The first match in list order wins. Empty names are skipped because every string
            // starts with "".
            if (item.name != null && !item.name.isEmpty() && city.startsWith(item.name)) return item;
        }
        return null;
    }

    public String getNavigateId() {
        return navigateId;
    }

    public void setNavigateId(String navigateId) {
        this.navigateId = navigateId;
    }

    public String getCity_nid() {
        return city_nid;
    }

    public void setCity_nid(String city_nid) {
        this.city_nid = city_nid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
