package com.fenralia.app.newsmodule.utils;

/** Whether the user follows the self-media account (attention 1) now; posted on LiveEventBus "SPIDER_USER_ATTENTION" + id. */
public class SpiderAttention {
    public static final String KEY = "SPIDER_USER_ATTENTION";
    private final String id;
    private final int attention;

    /**
     * Immutable, so a change of follow state is posted as a new object.
     */
    public SpiderAttention(String id, int attention) {
        this.id = id;
        this.attention = attention;
    }

    public String getId() {
        return id;
    }

    public int getAttention() {
        return attention;
    }
}
