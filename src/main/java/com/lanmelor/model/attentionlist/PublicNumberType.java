/*
 * Holds the tag list parsed from a reply's data.meta; each tag is an id and a name.
 */
package com.lanmelor.model.attentionlist;

import java.util.List;

/** The tags of self-media accounts. */
public class PublicNumberType {
    public Data data;

    public static class Data {
        public List<Tag> meta;
    }

    public static class Tag {
        public String authorTagId;
        public String authorTagName;
    }
}
