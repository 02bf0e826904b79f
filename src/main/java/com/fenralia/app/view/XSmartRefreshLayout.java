package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** The app's pull-to-refresh layout. */
public class XSmartRefreshLayout extends SmartRefreshLayout {
    /**
     * Only the XML inflation constructor exists, so code that builds it directly must pass an
     * AttributeSet.
     */
    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pull header's text colour: the stand-in refresh layout draws no header to colour. */
    public void setHeaderTextColor(int color) {
    }

    /** The load-more footer's text colour: the stand-in refresh layout draws no footer to colour. */
    public void setFooterTextColor(int color) {
    }

    /** The pull header's background colour: the stand-in refresh layout draws no header to colour. */
    public void setHeaderBackgroundColor(int color) {
    }
}
