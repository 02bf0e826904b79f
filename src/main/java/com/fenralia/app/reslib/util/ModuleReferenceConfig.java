package com.fenralia.app.reslib.util;

import java.util.HashMap;
import java.util.Map;

/** Which fragment shows a catalog, by catalog type; and the sign-in screen. */
public class ModuleReferenceConfig {

    /**
     * Held as a string, not a class reference, so this file compiles without that class on the
     * classpath.
     */
    public static final String LoginActivity = "com.fenralia.app.user.activity.LoginActivity";

    /**
     * Keys are catalog types as strings and values are fully qualified class names; a type with no
     * entry has no fragment here. Several types share one class. It is a mutable HashMap filled
     * once in the static block, so a put elsewhere changes the lookup for every caller.
     */
    public static final Map<String, String> moduleRefence = new HashMap<>();

    static {
        moduleRefence.put("108", "com.fenralia.app.newsmodule.fragment.shunyi.ShunYiHaoFragment");
        // news lists: the plain one, and the timeline one
        moduleRefence.put("1", "com.fenralia.app.newsmodule.fragment.BaseNewsListFragment");
        moduleRefence.put("42", "com.fenralia.app.newsmodule.fragment.BaseNewsListFragment");
        // component pages; 45's components are those of the signed-in user's own catalog
        moduleRefence.put("5", "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment");
        moduleRefence.put("45", "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment");
        // a component page shown only to signed-in users
        moduleRefence.put("46", "com.fenralia.app.newsmodule.fragment.component.ZCEmptyCpt");
        // a live catalog: its channels' programme guides
        moduleRefence.put("7", "com.fenralia.app.newsmodule.fragment.navlive.NavigateLiveFragment");
        // the map of a catalog's articles
        moduleRefence.put("60", "com.fenralia.appcloud.project.gxapp.view.fragment.MapFragment");
        // questions and answers
        moduleRefence.put("70", "com.torvarex.answer.fragment.AnswerFragmentForList");
        // asking the officials of a politics catalog a question
        moduleRefence.put("43", "com.dralania.fragment.NeedToAskingPoliticsFragment");
    }
}
