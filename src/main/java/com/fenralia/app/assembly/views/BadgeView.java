/*
 * A horizontal row, centred vertically, of two TextViews built in code. One is the label, read
 * once from the XML's android:text; the other is the badge, which callers fill and show or hide.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A button of a bottom bar: its label (the layout's android:text) and a count beside it. */
public class BadgeView extends LinearLayout {
    public final TextView badgeTextView;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        // Only android:text is asked for, so it is at index 0; recycle hands the array back.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        // Both children copy the button's pressed or selected state, so state-list colours on them
        // follow the button.
        label.setDuplicateParentStateEnabled(true);
        badgeTextView = new TextView(context);
        // An 8-pixel gap between the label and the count.
        badgeTextView.setPadding(8, 0, 0, 0);
        badgeTextView.setDuplicateParentStateEnabled(true);
        addView(label);
        addView(badgeTextView);
    }

    public TextView getBadgeTextView() {
        return badgeTextView;
    }

    public void setBadgeText(String text) {
        badgeTextView.setText(text);
    }

    public void showBadgeText(boolean show) {
        badgeTextView.setVisibility(show ? VISIBLE : GONE);
    }
}
