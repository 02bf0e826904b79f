package com.lanmelor.activity

import android.os.Bundle
import com.fenralia.app.model.activity.TitleActivity
import com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity

/** The accounts the user follows; 更多 opens all accounts by tag. */
class MySubscribeActivity : TitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMoreText("更多")
    }

    override fun moreClicked() {
        ShanShiPinAttentionMoreActivity.start(this)
    }
}
