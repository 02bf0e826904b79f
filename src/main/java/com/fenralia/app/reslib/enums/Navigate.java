/*
 * A navigation entry that can travel as a Parcelable or as a Serializable. writeToParcel writes
 * the whole object with Java serialization, and createFromParcel reads it back with a cast. So
 * every object a field holds, such as afpAdCatalog and styleOther, must itself be serializable or
 * null, or writing fails.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** How a catalog is navigated to: its id, names and category (the catalog type). */
public class Navigate implements Parcelable, Serializable {
    public String id;
    public String name;
    public String sname;
    public String category;
    public String catid;
    public int isElderlyArea;
    /** 1: the navigation is drawn with its own gradient, which the pages do not recolour. */
    public int special_effect;
    /** The selected text colour ("#RRGGBB"), if the navigation sets one. */
    public String font_selected;
    public AfpAdCatalog afpAdCatalog;
    public StyleOther styleOther;
    private int is_second_navigate;
    private NavigateTableStyle second_navigate;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getSpecial_effect() {
        return special_effect;
    }

    public String getFont_selected() {
        return font_selected;
    }

    public int getIs_second_navigate() {
        return is_second_navigate;
    }

    public void setIs_second_navigate(int is_second_navigate) {
        this.is_second_navigate = is_second_navigate;
    }

    public NavigateTableStyle getSecond_navigate() {
        return second_navigate;
    }

    public void setSecond_navigate(NavigateTableStyle second_navigate) {
        this.second_navigate = second_navigate;
    }

    @Override
    public int describeContents() {
        // The value 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored, and all fields, private ones included, go into the parcel at
        // once.
        dest.writeSerializable(this);
    }

    /**
     * Android uses CREATOR to rebuild Navigate objects and arrays from parcels.
     */
    public static final Creator<Navigate> CREATOR = new Creator<Navigate>() {
        @Override
        public Navigate createFromParcel(Parcel in) {
            // The cast assumes the parcel holds a Navigate written by writeToParcel.
            return (Navigate) in.readSerializable();
        }

        @Override
        public Navigate[] newArray(int size) {
            // This returns an empty array of the given size, filled by the parcel reader.
            return new Navigate[size];
        }
    };
}
