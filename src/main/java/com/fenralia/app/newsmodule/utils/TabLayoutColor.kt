package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.Color
import android.util.Pair
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.NavigateTableStyle

/** A tab strip's text colours: first the normal, second the selected (the app's colour). */
fun getTabLayoutStateColor(context: Context, style: NavigateTableStyle?): Pair<Int, Int> =
    Pair(Color.DKGRAY, AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor)
