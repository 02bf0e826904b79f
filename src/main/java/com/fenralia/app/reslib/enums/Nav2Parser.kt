package com.fenralia.app.reslib.enums

import android.content.Context
import android.graphics.Color

/** The colour of the navigation's selected text: its font_selected, else the app's colour. */
fun parseSelectedTxtColor(navigate: Navigate, context: Context): Int =
    runCatching { Color.parseColor(navigate.font_selected) }
        .getOrDefault(AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor)
