package com.fenralia.app.assembly.app;

import android.app.Application;

/** The running application, set when it starts (AppInit). */
public class AppDoSomething {
    public static final AppDoSomething doSomething = new AppDoSomething();
    private Application app;

    public void setApp(Application app) {
        this.app = app;
    }

    public Application getApp() {
        return app;
    }
}
