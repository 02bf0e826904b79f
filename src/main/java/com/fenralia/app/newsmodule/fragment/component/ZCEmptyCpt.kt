/*
 * Gates a component list's refresh on the user's login state. When the user is logged in, it
 * dismisses any login prompt and refreshes as the base fragment does. When logged out, it empties
 * the component container and the adapter's group and child lists, then shows an inline dialog
 * attached to the content view. The dialog's OK button starts login, and cancel runs doRefresh
 * again. A main-thread LoginEvent subscription also reruns doRefresh, so the list reloads once
 * login state changes.
 */
package com.fenralia.app.newsmodule.fragment.component

import com.fenralia.app.assembly.views.InnerDialogView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZCEmptyCpt : ComponentListFragment() {

    protected var dialogView: InnerDialogView? = null

    override fun doRefresh() {
        val userInfo = UserInfo.getUserInfo(activity!!)
        if (userInfo.isLogin) {
            // The listener is cleared before the reference is dropped, so a dismissed dialog can
            // no longer call back into this fragment.
            if (dialogView != null) {
                dialogView!!.dismiss()
                dialogView!!.dialogListener = null
                dialogView = null
            }
            super.doRefresh()
        } else {
            // Clears the data and then notifies, so stale items do not stay visible behind the
            // prompt.
            componetContainer?.remove2()
            bottomComponentChooseUtils?.newsListItemStyleAdaptor?.baseExpandableListParents?.clear()
            bottomComponentChooseUtils?.newsListItemStyleAdaptor?.baseExpandableLisChilds?.clear()
            bottomComponentChooseUtils?.newsListItemStyleAdaptor?.notifyDataSetChanged()
            showDialog()
        }
    }

    fun showDialog() {
        if (activity == null)
            return
        // Replaces any dialog already shown, so at most one prompt stays attached.
        if (dialogView != null) {
            dialogView!!.dismiss()
            dialogView!!.dialogListener = null
            dialogView = null
        }
        dialogView = InnerDialogView(activity)
        // Requires realyContentView to be non-null; the double-bang throws otherwise.
        dialogView!!.attachView(realyContentView!!)
        dialogView!!.setTitle(activity!!.resources.getString(R.string.mediacloudapp_no_login_msg))
        dialogView!!.setOkayLabel(R.string.go_to_login)
        dialogView!!.setCancelLabel(R.string.cancel)
        dialogView!!.setDialogContent(R.string.please_login)
        dialogView!!.dialogListener = object : InnerDialogView.InnerDialogListener {
            override fun innerDialogOkAction() {
                LoginUtils.invokeLogin(activity)
            }

            override fun innerDialogCancelAction() {
                // While the user is still logged out, this clears the list again and puts up a
                // fresh prompt.
                this@ZCEmptyCpt.doRefresh()
            }

        }
    }

    override fun choosed() {
        super.choosed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultOrResumeHandle(loginEvent: LoginEvent) {
        // Events that arrive after the fragment has lost its activity are ignored.
        if (activity == null)
            return
        doRefresh()
        UserInfo.isLogin(activity)
    }
}
