/*
 * Keeps the whole text in full and redraws it through show. show first lays out the whole text;
 * when the view is collapsed and the text runs past collapsedLines, it cuts the text and appends
 * TIPS in tipsColor. The internal flag marks the setText calls that show makes itself, so those
 * calls neither replace full nor reset expanded. Outside calls reset the view to collapsed and
 * post show to run after layout. With the default of Int.MAX_VALUE lines, nothing collapses.
 */
package com.lanmelor.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text shown in its first lines with "展开" (in the tips colour); a tap shows it whole, and again collapses it. */
class CollapsedTextViewAppfac(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var tipsColor = 0xFF1296DB.toInt()
    private var collapsedLines = Int.MAX_VALUE
    private var full: CharSequence = ""
    private var expanded = false
    private var internal = false

    init {
        setOnClickListener {
            expanded = !expanded
            show()
        }
    }

    fun setTipsColor(color: Int) {
        tipsColor = color
    }

    fun setCollapsedLines(lines: Int) {
        collapsedLines = lines
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!internal) {
            full = text ?: ""
            expanded = false
        }
        super.setText(text, type)
        if (!internal) post { show() }
    }

    private fun show() {
        internal = true
        maxLines = Int.MAX_VALUE
        text = full
        if (!expanded && layout != null && lineCount > collapsedLines) {
            // The cut ends at the end of the last collapsed line minus TIPS.length, so the tip
            // fits on that line. maxOf(0, end) guards against a line shorter than the tip.
            val end = layout.getLineEnd(collapsedLines - 1) - TIPS.length
            maxLines = collapsedLines
            text = SpannableStringBuilder(full, 0, maxOf(0, end)).append(TIPS).apply {
                setSpan(ForegroundColorSpan(tipsColor), length - TIPS.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        internal = false
    }

    companion object {
        private const val TIPS = "…展开"
    }
}
