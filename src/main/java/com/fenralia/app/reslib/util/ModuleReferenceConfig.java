package com.fenralia.app.reslib.util;

import java.util.HashMap;
import java.util.Map;

/** Which fragment shows a catalog, by catalog type; and the sign-in screen. */
public class ModuleReferenceConfig {

    public static final String LoginActivity = "com.fenralia.app.user.activity.LoginActivity";

    public static final Map<String, String> moduleRefence = new HashMap<>();

    static {
        moduleRefence.put("108", "com.fenralia.app.newsmodule.fragment.shunyi.ShunYiHaoFragment");
    }
}
