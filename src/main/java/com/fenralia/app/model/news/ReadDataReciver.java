package com.fenralia.app.model.news;

/** An article's reads, answered to the request that handed otherData; virtualIncrement is the reads the server adds on its own. */
public class ReadDataReciver extends BaseMessageReciver {
    /**
     * Typed Object: it holds whatever value the requesting code handed.
     */
    public Object otherData;
    public int reads;
    public int virtualIncrement;
}
