package com.fenralia.app.newsmodule.utils;

/** The reply of the content platform's sign-in: whether it worked and its access token. */
public class SpiderFactoryReceiver {
    /**
     * Public fields, set and read directly. There are no accessors.
     */
    public boolean state;
    public String access_token;
}
