/*
 * Configures the NetImageBannerX image banner by supplying its focused and normal dot drawables,
 * its layout resource, and an inflate that builds the view tree once. inflate then binds the
 * inherited fields to views in that layout: the view pager, the top and bottom label layouts, the
 * text views and the dot container. It loads whatever getResLayout returns, so every ID looked up
 * must exist in that layout.
 */
package com.fenralia.app.assembly.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.fenralia.app.reslib.R;

public class NetImageBanner4Component extends NetImageBannerX {
    public NetImageBanner4Component(Context context) {
        super(context);
    }

    public NetImageBanner4Component(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected int getBannerDotFocusRes() {
        return R.drawable.lib_banner_dot_focus;
    }

    @Override
    protected int getBannerDotNormalRes() {
        return R.drawable.lib_banner_dot_normal;
    }


    /**
     * 最后统一到这里取布局文件
     */
    @Override
    public int getResLayout() {
        return R.layout.lib_image_banner4component;
    }

    @Override
    public void inflate() {
        // The flag makes inflate run once per view; later calls return at once, so the layout is
        // never added to this banner twice.
        if (initilized) {
            return;
        }

        initilized = true;

        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Using this as the root attaches the inflated views to the banner, which lets the
        // findViewById calls below find them.
        mLayoutInflater.inflate(getResLayout(), this);

        bottomLabelLayout = findViewById(R.id.bottomLabelLayout);
        bottomLabelLayout.requestLayout();

        topLabelLayout = findViewById(R.id.topLabelLayout);
        topLabelLayout.requestLayout();


        mViewPager = findViewById(R.id.viewPager);
        // Keeps up to five pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(5);

        textDesc = findViewById(R.id.textDesc);
        textDesc_top = findViewById(R.id.textDesc_top);
        dotContainer = findViewById(R.id.dotContainer);
        // The handler is built around mViewPager, so it must come after the pager lookup.
        mViewHandler = new MyHandler(mViewPager);

        mContainer = findViewById(R.id.container);

        currentImage = findViewById(R.id.currentImage);
        mJxTitleText = findViewById(R.id.jxTitle);
        positionTv = findViewById(R.id.position);

    }

    @Override
    public void updateLayoutParam() {
        super.updateLayoutParam();
    }


    @Override
    protected boolean needTintFocustDotColor() {
        return true;
    }
}
