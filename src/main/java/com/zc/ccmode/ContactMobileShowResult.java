package com.zc.ccmode;

/** The reply to showing or hiding the phone: the card as stored. */
public class ContactMobileShowResult {
    /**
     * The same shape as a detail reply's data, so data.meta is the contact.
     */
    public ContactDetailResult.Data data;
}
