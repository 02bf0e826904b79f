package com.zc.ccmode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/** A person of the address book: name, id, phone (shown on their card when showphone is "1"), departments, posts, email, status, tags. */
public class ContactItem implements Parcelable {
    public String id;
    public String realname;
    public String phone;
    public String showphone = "1";
    public String message_id;
    public String email;
    public String status;
    public List<Named> department;
    public Position position;
    public List<Named> usertags;

    public static class Named {
        public String name;
    }

    public static class Position {
        public List<Named> admin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ContactItem> CREATOR = new Creator<ContactItem>() {
        @Override
        public ContactItem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ContactItem.class);
        }

        @Override
        public ContactItem[] newArray(int size) {
            return new ContactItem[size];
        }
    };
}
