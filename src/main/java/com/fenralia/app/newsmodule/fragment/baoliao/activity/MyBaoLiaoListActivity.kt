package com.fenralia.app.newsmodule.fragment.baoliao.activity

import com.fenralia.app.model.activity.TitleActivity

/** The news tips the user sent. */
class MyBaoLiaoListActivity : TitleActivity()
