package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * The short-video lists' player. Playing audio (setMp3), its poster stays in view, since there is no
 * picture; the click listener is what a cast to a screen runs.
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

    public void setMp3(boolean mp3) {
        this.mp3 = mp3;
    }

    public void setmClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mp3) posterImageView.setVisibility(VISIBLE);
    }
}
