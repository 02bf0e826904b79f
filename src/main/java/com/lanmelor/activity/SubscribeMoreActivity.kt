package com.lanmelor.activity

import com.fenralia.app.model.activity.TitleActivity

/** All accounts to follow. */
class SubscribeMoreActivity : TitleActivity()
