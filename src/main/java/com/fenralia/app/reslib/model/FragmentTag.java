package com.fenralia.app.reslib.model;

import java.util.UUID;

/** A page's own tag: the broadcast action its tab components send the chosen catalog with. */
public class FragmentTag {
    /**
     * Random for each instance, so two pages' broadcasts don't reach each other's tab components.
     */
    public final String TagID = UUID.randomUUID().toString();
}
