/*
 * Builds its view in code: a prompt, five radio buttons for scores 1 to 5 and a submit text, with
 * the window placed at the bottom. Submitting sends the score with the item id and the signed-in
 * user's id.
 */
package com.dralania.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

/** The publisher rates how the politics item id was handled, 1 to 5; the listener hears whether it was stored. */
class RaiseBottomDialog(context: Context, private val id: String, private val listener: RaiseStatusListener, navigate: ICatalogNav) :
    Dialog(context) {

    interface RaiseStatusListener {
        fun raiseStatusCall(status: Boolean)
    }

    init {
        val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        box.addView(TextView(context).apply { setText(R.string.politics_raise) })
        val scores = RadioGroup(context).apply { orientation = RadioGroup.HORIZONTAL }
        (1..5).forEach { score -> scores.addView(RadioButton(context).apply { setId(score); text = "$score" }) }
        box.addView(scores)
        box.addView(TextView(context).apply {
            setText(R.string.politics_raise_submit)
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 0)
            // With nothing checked the id is -1, outside 1..5, so a tap does nothing.
            setOnClickListener { if (scores.checkedRadioButtonId in 1..5) submit(scores.checkedRadioButtonId) }
        })
        setContentView(box)
        window?.setGravity(Gravity.BOTTOM)
    }

    private fun submit(score: Int) {
        DataInvokeUtil.getLanmeLorApi().ratePolitics(id, UserInfo.getUserInfo(context).userid, score)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ dismiss(); listener.raiseStatusCall(it.optBoolean("state")) }, { listener.raiseStatusCall(false) })
    }
}
