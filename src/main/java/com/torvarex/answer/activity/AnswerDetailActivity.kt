/*
 * Shows the question title from the intent at the top, loads the answer by its id with getAnswer,
 * and then fills in the author's nickname and the content parsed from HTML. A reply without a data
 * object leaves the answer fields as they are, and errors are only printed. onDestroy disposes the
 * request, so a late reply does not touch the views of a destroyed activity.
 */
package com.torvarex.answer.activity

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.google.android.answer.R
import io.reactivex.disposables.Disposable

/** An answer (extra "ANSWER_ID") under its question's title ("INTERACTION_TITLE"): who wrote it, and its content. */
class AnswerDetailActivity : BaseBackActivity() {
    private var disposable: Disposable? = null

    override fun getLayoutResID() = R.layout.activity_answer_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "回答"
        findViewById<TextView>(R.id.answer_question).text = intent.getStringExtra("INTERACTION_TITLE")
        // When the extra is missing, -1 is sent as the id.
        disposable = DataInvokeUtil.getLanmeLorApi().getAnswer(intent.getIntExtra("ANSWER_ID", -1))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                val answer = json.optJSONObject("data") ?: return@subscribe
                findViewById<TextView>(R.id.answer_user).text = answer.optString("nickname")
                findViewById<TextView>(R.id.answer_content).text = Html.fromHtml(answer.optString("content"), Html.FROM_HTML_MODE_LEGACY)
            }) { it.printStackTrace() }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
