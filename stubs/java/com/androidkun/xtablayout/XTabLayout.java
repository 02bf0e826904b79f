// Stand-in for XTabLayout (com.androidkun.xtablayout), which no registry serves: a row of tabs for a
// ViewPager's pages, with the members (and the style fields) the app uses.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Unlike XTabLayout, which can scroll its tabs and draws a selection indicator, this stub is a
 * plain row of text tabs.
 */
public class XTabLayout extends LinearLayout {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private boolean xTabTextSelectedBold;
    private boolean xTabTextBold;
    private float mTabSelectedTextSize;
    private float mTabTextSize;
    private int mNormalColor;
    private int mSelectedColor;
    private int mMode = MODE_SCROLLABLE;

    /**
     * The layout's xTab attributes are ignored, so bold stays off, sizes stay unchanged and both
     * colours are 0 until setTabTextColors; XTabLayout reads them from the attributes.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
    }

    public void setTabMode(int mode) {
        mMode = mode;
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            addView(tab, mMode == MODE_FIXED ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? mSelectedColor : mNormalColor);
            tab.setTypeface(null, (selected ? xTabTextSelectedBold : xTabTextBold) ? Typeface.BOLD : Typeface.NORMAL);
            float size = selected ? mTabSelectedTextSize : mTabTextSize;
            if (size > 0) tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
