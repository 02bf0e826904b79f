package com.fenralia.app.model.news;

/** An article's extra columns: the image its shares show. */
public class CustomColumns {
    /**
     * Keeps the column's own spelling, underscore included.
     */
    public String share_logo;
}
