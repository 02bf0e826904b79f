/*
 * A bean of one official's id and display name, filled through its setters and read through its
 * getters; both fields are null until set.
 */
package com.dralania.model.filter;

/** An official (author) who answers politics items. */
public class PoliticsAuthorItem {
    private String authorId;
    private String userName;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
