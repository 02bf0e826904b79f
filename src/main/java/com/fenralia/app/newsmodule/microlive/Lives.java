package com.fenralia.app.newsmodule.microlive;

/** A post of a micro-live. */
public class Lives {
    /**
     * The post's text.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
