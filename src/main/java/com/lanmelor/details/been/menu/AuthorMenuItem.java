/*
 * Holds one node of an author's menu as parsed from JSON, with nested children for sub-menus. It
 * travels between screens as a Parcelable through GsonParcelable. CREATOR is built by creator with
 * this class so Android can rebuild it.
 */
package com.lanmelor.details.been.menu;


import com.fenralia.app.model.utils.GsonParcelable;
import com.google.gson.Gson;

import java.util.List;

/** A menu item of an author: type 1 the author's articles, 2 their politics list, 3 a link; it may hold children. */
public class AuthorMenuItem extends GsonParcelable {
    private String id;
    private String name;
    /**
     * This is an int, so an item whose JSON leaves out the type reads as 0, which matches none of
     * the listed kinds.
     */
    private int type;
    private String link;
    private List<AuthorMenuItem> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<AuthorMenuItem> getChildren() {
        return children;
    }

    public void setChildren(List<AuthorMenuItem> children) {
        this.children = children;
    }

    public static final Creator<AuthorMenuItem> CREATOR = creator(AuthorMenuItem.class);
}
