package com.fenralia.app.reslib.enums;

/** A page the toolbar can refresh (f5), send to the top (gun) or toggle between top and position. */
public interface ToolBarActionF5OrTop {
    void f5();

    void gun();

    /**
     * The top-or-position toggle named in the type comment; the result is the page's answer.
     */
    boolean handleScroller();
}
