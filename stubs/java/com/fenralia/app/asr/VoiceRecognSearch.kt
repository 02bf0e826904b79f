// Stand-in for the voice search screen, whose speech recogniser isn't served: a plain screen that opens
// and recognises nothing.
package com.fenralia.app.asr

import android.os.Bundle
import com.fenralia.app.model.activity.TitleActivity

class VoiceRecognSearch : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "语音搜索"
    }
}
