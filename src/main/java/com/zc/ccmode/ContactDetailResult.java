/*
 * Holds a contact-detail reply, with the contact at data.meta.
 */
package com.zc.ccmode;

/** A contact's card. */
public class ContactDetailResult {
    public Data data;

    public static class Data {
        public ContactItem meta;
    }
}
