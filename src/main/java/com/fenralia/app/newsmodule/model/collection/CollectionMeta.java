/*
 * Holds one stored favourite as eight plain fields with getters and setters. Field names follow
 * the reply's keys as written, snake case included.
 */
package com.fenralia.app.newsmodule.model.collection;

/** A stored favourite: its id, and what it keeps of the item (source: its kind; source_id: its id). */
public class CollectionMeta {
    /**
     * The favourite's own id, separate from source_id, the id of the item it points to.
     */
    private int id;
    /**
     * A long, while id is an int.
     */
    private long source_id;
    private int source;
    private int type;
    private String title;
    private String summary;
    private String logo;
    private String url;

    public long getSource_id() {
        return source_id;
    }

    public void setSource_id(long source_id) {
        this.source_id = source_id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
