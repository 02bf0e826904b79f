package com.fenralia.app.appfactory.activity.home

import android.os.Bundle
import android.os.Process

/** The launcher: runs the start-up work and shows the home frame. */
class HomeActivity : HomeActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSomething()
        checkRoot()
        loadSharePoster()
    }

    fun killP() {
        finishAffinity()
        Process.killProcess(Process.myPid())
    }
}
