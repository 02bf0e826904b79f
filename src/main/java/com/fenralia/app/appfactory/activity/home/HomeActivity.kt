package com.fenralia.app.appfactory.activity.home

import android.os.Process

/** The launcher: shows the home frame and, once the server's config is known, runs the start-up work with it. */
class HomeActivity : HomeActivityBase() {

    /**
     * Runs once per home onCreate, after the config reply or its failure.
     */
    override fun onConfig() {
        initSomething()
        checkRoot()
        loadSharePoster()
    }

    fun killP() {
        // The task's activities are finished first, then the process ends.
        finishAffinity()
        Process.killProcess(Process.myPid())
    }
}
