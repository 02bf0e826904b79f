package com.fenralia.app.newsmodule.model;

/** A comment of an article: who wrote it (nickname, avatar) and what. */
public class NewsCommentItem {
    /**
     * Gson fills these fields by name, so they must match the reply's keys.
     */
    public String nickname;
    public String avatar;
    public String content;
}
