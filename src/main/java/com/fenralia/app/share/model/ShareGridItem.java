package com.fenralia.app.share.model;

/** A cell of the share grid: its title (its label), icon and id (what a tap does), and a count (likes) in its colour. */
public class ShareGridItem {
    public String title;
    /**
     * Null shows the title alone; otherwise the title, a space and the count.
     */
    public String badge;
    /**
     * Zero leaves the count uncoloured.
     */
    public int badgeColor;
    /** Whether the user has done what the cell does (liked the article). */
    public boolean selected;
    public final int drawableRes;
    public final String id;

    public ShareGridItem(String title, int drawableRes, String id) {
        this.title = title;
        this.drawableRes = drawableRes;
        this.id = id;
    }

    public String getLabel() {
        return title;
    }
}
