package com.zc.ccmode;


import com.fenralia.app.model.utils.GsonParcelable;
import com.google.gson.Gson;

import java.util.List;

/** A person of the address book: name, id, phone (shown on their card when showphone is "1"), departments, posts, email, status, tags. */
public class ContactItem extends GsonParcelable {
    public String id;
    public String realname;
    public String phone;
    /**
     * Defaults to "1" (shown) when the reply omits the field.
     */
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

    /**
     * Rebuilds a ContactItem from a parcel; Parcelable requires it.
     */
    public static final Creator<ContactItem> CREATOR = creator(ContactItem.class);
}
