package com.fenralia.live.component.view

import android.content.Context
import android.util.AttributeSet

/** The live module's pull-to-refresh layout: the app's. */
class XSmartRefreshLayout(context: Context, attrs: AttributeSet?) : com.fenralia.app.view.XSmartRefreshLayout(context, attrs)
