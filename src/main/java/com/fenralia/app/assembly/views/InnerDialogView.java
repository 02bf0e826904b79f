/*
 * Builds in code a white vertical panel with a title, a text and a row of two buttons, which
 * attachView lays over a ViewGroup at full size and dismiss removes again. Taps on the buttons go
 * to dialogListener, which is read at tap time, so it can be set after construction.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A prompt shown over a page's content (not a window): title, text, and OK / cancel. */
public class InnerDialogView extends LinearLayout {
    public InnerDialogListener dialogListener;
    private final TextView title;
    private final TextView content;
    private final Button okay;
    private final Button cancel;

    public InnerDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Being clickable, the panel takes taps itself, so they do not reach the views it covers.
        setClickable(true);
        title = new TextView(context);
        content = new TextView(context);
        okay = new Button(context);
        cancel = new Button(context);
        title.setTextSize(18);
        addView(title);
        addView(content);
        LinearLayout buttons = new LinearLayout(context);
        // Cancel is added before OK, so it sits on the left.
        buttons.addView(cancel);
        buttons.addView(okay);
        addView(buttons);
        okay.setOnClickListener(v -> {
            if (dialogListener != null) dialogListener.innerDialogOkAction();
        });
        cancel.setOnClickListener(v -> {
            if (dialogListener != null) dialogListener.innerDialogCancelAction();
        });
    }

    /** Covers the view (a ViewGroup) with the prompt. */
    public void attachView(View parent) {
        ((ViewGroup) parent).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // Does nothing when the panel is not attached, so calling it twice is harmless.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Takes a string resource id, as do setCancelLabel and setDialogContent; only setTitle takes
     * plain text.
     */
    public void setOkayLabel(int resId) {
        okay.setText(resId);
    }

    public void setCancelLabel(int resId) {
        cancel.setText(resId);
    }

    public void setDialogContent(int resId) {
        content.setText(resId);
    }

    public interface InnerDialogListener {
        void innerDialogOkAction();

        void innerDialogCancelAction();
    }
}
