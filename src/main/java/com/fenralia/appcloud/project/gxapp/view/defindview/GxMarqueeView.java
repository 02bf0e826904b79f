package com.fenralia.appcloud.project.gxapp.view.defindview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A line of text that scrolls across. */
public class GxMarqueeView extends AppCompatTextView {
    /** Told when the text has scrolled through once. */
    public interface OnMargueeListener {
        void onRollOver();
    }

    public GxMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A marquee scrolls only on a single line.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee scrolls only while the view is selected or focused, so it is selected from the
        // start.
        setSelected(true);
    }
}
