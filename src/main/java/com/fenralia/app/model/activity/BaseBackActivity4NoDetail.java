package com.fenralia.app.model.activity;

import android.os.Bundle;
import android.view.View;

import com.fenralia.app.assembly.views.ImageViewX;
import com.fenralia.app.reslib.R;

/** A screen with a title bar and its right-hand "more" button (see BaseBackActivity.moreClicked()). */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {
    protected View mTop_backContainer;
    protected ImageViewX mTitlebar_More;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate(); mTop_backContainer is the same view object as
        // mTitlebar_back, not a separate container.
        mTop_backContainer = mTitlebar_back;
        mTitlebar_More = findViewById(R.id.mTitlebar_More);
    }
}
