// Stand-in for the language-evaluation module (com.yxw.cn_eval), which can't be had: a plain screen
// for the sentence exercise, showing its name.
package com.yxw.cn_eval

import android.os.Bundle
import com.fenralia.app.model.activity.TitleActivity

class CnSentActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "造句押题"
    }
}
