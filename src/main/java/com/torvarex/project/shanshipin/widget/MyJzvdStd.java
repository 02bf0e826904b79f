package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

/**
 * The short-video lists' player. Playing audio (setMp3), its poster stays in view, since there is no
 * picture. Its 投屏 button runs the click listener, which casts to a screen.
 */
public class MyJzvdStd extends JzvdStd {
    private boolean mp3;
    private View.OnClickListener mClickListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The player's own views, and the 投屏 button at its top right. */
    @Override
    public void init(Context context) {
        super.init(context);
        TextView cast = new TextView(context);
        cast.setText("投屏");
        cast.setTextColor(Color.WHITE);
        // 8 dp in pixels. For example, density 3 gives 24 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cast.setPadding(padding, padding, padding, padding);
        cast.setOnClickListener(v -> {
            // Without a listener the button does nothing.
            if (mClickListener != null) mClickListener.onClick(v);
        });
        // Added after the player's own views, so it is drawn above them.
        addView(cast, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setMp3(boolean mp3) {
        this.mp3 = mp3;
    }

    public void setmClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Runs after super, so the poster is shown again once audio plays.
        if (mp3) posterImageView.setVisibility(VISIBLE);
    }
}
