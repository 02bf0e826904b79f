// Plain stand-in for the chat screen (the IM service is a stand-in, see README): a plain screen with
// the other's name.
package com.fenralia.app.chat

import com.fenralia.app.model.activity.TitleActivity

/** A chat with a user (extras "messageUserId", "chatName"). */
class ChatInfoActivity : TitleActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "chatName" extra, the title is set to null.
        title = intent.getStringExtra("chatName")
    }
}
