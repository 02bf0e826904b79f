package com.lanmelor.activity

import com.fenralia.app.model.activity.TitleActivity

/** The accounts the user follows. */
class MySubscribeActivity : TitleActivity()
