/*
 * Shows AnswerFragmentForList inside R.id.container, passing the cancel option twice: through
 * showCancel() and as a "showCancel" argument. commitNowAllowingStateLoss runs the transaction at
 * once, so the fragment is attached before onCreate returns.
 */
package com.torvarex.answer.activity

import android.os.Bundle
import com.torvarex.answer.fragment.AnswerFragmentForList
import com.google.android.answer.R
import com.fenralia.app.model.activity.BaseBackActivity

class QuestionSearchActivity:BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_question_search
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentManager=supportFragmentManager
        val transcation=fragmentManager.beginTransaction()

        val fragment = AnswerFragmentForList()
        fragment.showCancel()

        val bundle= Bundle()
        bundle.putBoolean("showCancel",true)
        fragment.arguments=bundle
        transcation.add(R.id.container, fragment)
        transcation.commitNowAllowingStateLoss()
    }
}
