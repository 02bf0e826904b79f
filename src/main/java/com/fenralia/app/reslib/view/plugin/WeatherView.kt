package com.fenralia.app.reslib.view.plugin

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.fenralia.app.reslib.model.TopBarItem

/** The top bar's weather: the text the server config gives for it, in its colour. */
class WeatherView(context: Context) : AppCompatTextView(context) {
    fun initWeather(item: TopBarItem) {
        gravity = Gravity.CENTER
        text = item.content
        // A null or malformed colour string makes parseColor throw, and the text then keeps its
        // current colour.
        runCatching { setTextColor(Color.parseColor(item.font_color)) }
    }
}
