/*
 * Wraps LetterItem, a key and value pair that can travel in a Parcel. writeToParcel writes key and
 * then val, and CREATOR reads them back in that same order into the constructor. The two must
 * change together, or the fields swap.
 */
package com.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A classification a question to an official may be filed under. */
public class AppfacLetterResult {

    public static class LetterItem implements Parcelable {
        public String key;
        public String val;

        public LetterItem(String key, String val) {
            this.key = key;
            this.val = val;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(val);
        }

        public static final Creator<LetterItem> CREATOR = new Creator<LetterItem>() {
            @Override
            public LetterItem createFromParcel(Parcel in) {
                return new LetterItem(in.readString(), in.readString());
            }

            @Override
            public LetterItem[] newArray(int size) {
                return new LetterItem[size];
            }
        };
    }
}
