package com.lanmelor.model.attentionlist;

import java.util.List;

/** A page of self-media accounts. */
public class LanmeLorAttentionListResult {
    public boolean state;
    public Data data;

    public static class Data {
        /**
         * Gson leaves this null when the reply has no meta.
         */
        public List<PublicNumber> meta;
    }
}
