/*
 * Runs the home screen's startup work on a background thread. It calls AppInit.initOther and
 * clearAudioPlayShare, and starts IM only when the server config asks for it. It then loads a set
 * of classes by name so they are ready before they are used.
 */
package com.fenralia.app.appfactory.activity.home

import com.fenralia.app.appfactory.dexapplication.AppInit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.sb.live.sdk.AppFacLiveModule
import com.fenralia.im.sdk.TXImManager

import org.jetbrains.anko.doAsync

/**
 * Everything inside runs off the main thread through Anko doAsync, so nothing here may touch views
 * directly.
 */
fun HomeActivityBase.initSomething(){
    this.doAsync {
        AppInit.initOther()
        clearAudioPlayShare()


        val appFactoryGlobalConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(this@initSomething)
        // IM is started and the home IM listener is registered only when the server config has an
        // otherFunction block whose attention_im equals 1; a null block or any other value skips
        // both.
        if (appFactoryGlobalConfig.otherFunction != null && appFactoryGlobalConfig.otherFunction.attention_im == 1) {
            AppFacLiveModule.initIM(this@initSomething.application)
            TXImManager.getInstance().addIMEventListener(AppHomeIMEventListener(this@initSomething))
        }

        // Both style classes share one try, so if the first fails to load the second is not
        // attempted.
        try {
            classLoader.loadClass("com.fenralia.app.nav2.AppHome21Style")
            classLoader.loadClass("com.fenralia.app.nav2.AppHome22Style")
        }
        catch (e:Exception){
            e.printStackTrace()
        }

        // Preload the classes of every referenced module
        ModuleReferenceConfig.moduleRefence.forEach {
            // Each module class gets its own try, so one class that fails to load does not stop
            // the rest.
            try {
                classLoader.loadClass(it.value)
            }catch (e:Exception){
                e.message
            }
        }
    }

}
