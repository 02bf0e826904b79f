/*
 * Shows a reason list for reporting a user and sends the chosen reason to the server, followed by
 * a result toast.
 */
package com.fenralia.app.newsmodule.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

/** The "more" actions of a user's content. */
object BaoLiaoItemMoreHandler {
    /**
     * Both the dialog's entries and the text sent: the tapped index picks the same string.
     */
    private val reasons = arrayOf("垃圾广告", "色情低俗", "违法违规", "其他")

    /** Asks why, and reports the user's content for that reason. */
    @JvmStatic
    fun showReportDialog(context: Context?, userId: String, manager: FragmentManager) {
        // The user id goes in the fragment arguments, so a recreated dialog still has it.
        ReportDialog().apply { arguments = Bundle().apply { putString("userid", userId) } }.show(manager, "report")
    }

    class ReportDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The application context outlives the dialog, so the toasts can still show after it
            // is dismissed.
            val app = requireContext().applicationContext
            // The success text shows only when the reply's state is true. A false state or a
            // request error shows the failure text.
            return AlertDialog.Builder(requireContext()).setTitle("举报").setItems(reasons) { _, index ->
                DataInvokeUtil.getLanmeLorApi().report(requireArguments().getString("userid"), reasons[index])
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe({ ToastUtil.show(app, if (it.optBoolean("state")) "举报成功" else "举报失败") }) { ToastUtil.show(app, "举报失败") }
            }.create()
        }
    }
}
