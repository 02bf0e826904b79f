package com.fenralia.app.share.model;

/** A cell of the share grid: its title, icon and id (what a tap does). */
public class ShareGridItem {
    public final String title;
    public final int drawableRes;
    public final String id;

    public ShareGridItem(String title, int drawableRes, String id) {
        this.title = title;
        this.drawableRes = drawableRes;
        this.id = id;
    }
}
