/*
 * Two seconds after being called, checks on a background thread whether the device is rooted. If
 * it is and the activity is still alive, it shows a dialog that cannot be cancelled, letting the
 * user exit the process or continue.
 */
package com.fenralia.app.appfactory.activity.home

import android.app.AlertDialog
import android.content.DialogInterface

import com.fenralia.app.appfactory.utils.CheckRootUtils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

fun HomeActivity.checkRoot() {
    // Posting on the decor view delays the check by 2000 ms; window must be non-null here or the
    // !! throws.
    window!!.decorView.postDelayed(
        Runnable {
            //检测当前app运行环境是在root设备上，弹框告知用户不要把app运行在root设备上
            doAsync {
                try {
                    // Skips the root check entirely if the activity has already finished or been
                    // destroyed by the time the delay ends.
                    if (!this@checkRoot.isFinish && !this@checkRoot.isDestroyed()) {
                        if (CheckRootUtils.isDeviceRooted()) {
                            uiThread {
                                // Finished and destroyed are checked again on the UI thread
                                // because either can change while the root check runs in the
                                // background.
                                if (!this@checkRoot.isFinish && !this@checkRoot.isDestroyed()) {
                                    val activity = this@checkRoot
                                    AlertDialog.Builder(it)
                                        .setTitle("您的app运行在root设备上").setCancelable(false)
                                        .setNegativeButton("退出", DialogInterface.OnClickListener { dialog, which ->
                                            dialog.dismiss()
                                            activity.killP()
                                        }).setPositiveButton(
                                            "继续",
                                            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                                        .show()
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }, 2000
    )
}
