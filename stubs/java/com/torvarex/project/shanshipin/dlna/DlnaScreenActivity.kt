// Stand-in for the screen that receives a cast ("package.dlna.screen"), a TV that isn't rebuilt: a
// plain screen showing the address it was handed (extra "playUrl").
package com.torvarex.project.shanshipin.dlna

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.fenralia.app.model.activity.TitleActivity

class DlnaScreenActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "投屏"
        (mRootView as ViewGroup).addView(TextView(this).apply { text = intent.getStringExtra("playUrl") })
    }
}
