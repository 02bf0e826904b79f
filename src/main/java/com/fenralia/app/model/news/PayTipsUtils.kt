/*
 * Builds a list title that, for a paid item, starts with a small badge showing the label. payTips
 * reads "title" and "is_pay" from the item's JSON and returns the bare title unless "is_pay" is 1.
 * Otherwise it puts a LabelSpan in the server config's main colour over the label, then adds a
 * space and the title. LabelSpan measures and draws with a copy of the view's paint set to its own
 * size.
 */
package com.fenralia.app.model.news

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import org.json.JSONObject

/** Titles of paid items ("is_pay" 1) get a label in front. */
fun payTips(item: JSONObject, context: Context, label: String, textSize: Float, bgRadius: Int): CharSequence {
    val title = item.optString("title")
    // optInt reads a missing or non-numeric "is_pay" as 0, so such items keep the bare title.
    if (item.optInt("is_pay") != 1) return title
    val color = com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
    return SpannableStringBuilder(label).apply {
        // The span covers only the label's characters, so the appended space and title keep the
        // view's own style.
        setSpan(LabelSpan(color, textSize, bgRadius.toFloat()), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(" ").append(title)
    }
}

/** The label: white text of the size on a rounded box of the colour. */
private class LabelSpan(val color: Int, val size: Float, val radius: Float) : ReplacementSpan() {
    /**
     * Padding is a third of the text size: at size 36 px it is 12 px on each side, and 6 px above
     * and below the text.
     */
    private val padding = size / 3

    /**
     * The reserved width is the label measured at the span's size plus padding on both sides: text
     * 40 px wide at size 36 takes 64 px.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (label(paint).measureText(text, start, end) + 2 * padding).toInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val labelPaint = label(paint)
        val width = labelPaint.measureText(text, start, end) + 2 * padding
        labelPaint.color = color
        // The box runs from ascent to descent around the baseline, widened by half the padding,
        // and is drawn before the text so the text lands on it.
        canvas.drawRoundRect(RectF(x, y + labelPaint.ascent() - padding / 2, x + width, y + labelPaint.descent() + padding / 2), radius, radius, labelPaint)
        labelPaint.color = 0xFFFFFFFF.toInt()
        canvas.drawText(text, start, end, x + padding, y.toFloat(), labelPaint)
    }

    /**
     * A copy, so the size and colour changes never reach the paint used for the rest of the line;
     * getSize and draw both use it, so the measured and drawn widths agree.
     */
    private fun label(paint: Paint) = Paint(paint).apply { textSize = size }
}
