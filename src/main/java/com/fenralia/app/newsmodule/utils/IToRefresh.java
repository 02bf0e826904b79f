package com.fenralia.app.newsmodule.utils;

/** A page that goes to its top and reloads. */
public interface IToRefresh {
    /**
     * Implementers do both steps: scroll to the top, then reload.
     */
    void toRefresh();
}
