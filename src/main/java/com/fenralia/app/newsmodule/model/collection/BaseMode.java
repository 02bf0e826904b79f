package com.fenralia.app.newsmodule.model.collection;

/** A reply that only says whether it worked. */
public class BaseMode {
    /**
     * Defaults to false, so a reply without state reads as failed.
     */
    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
