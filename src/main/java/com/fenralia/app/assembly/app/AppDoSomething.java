package com.fenralia.app.assembly.app;

import android.app.Application;

/** The running application, set when it starts (AppInit). */
public class AppDoSomething {
    /**
     * The one shared instance; its app is null until initMust runs.
     */
    public static final AppDoSomething doSomething = new AppDoSomething();
    private Application app;

    /** What the app needs before any screen: the application kept here. */
    public void initMust(Application app) {
        this.app = app;
        // The user SDK is handed the same application.
        com.fenralia.app.user.net.AppfacUserSDK.application = app;
    }

    public Application getApp() {
        return app;
    }
}
