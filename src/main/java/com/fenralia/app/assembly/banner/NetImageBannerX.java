/*
 * The constructor calls the subclass's inflate(), which must set mViewPager, dotContainer and
 * positionTv. It then listens for page changes so that each one redraws the dots and counter
 * through updateLayoutParam. MyHandler is separate: whoever builds it with the pager starts and
 * stops the turning, and each turn that changes the page raises the same page-change callback.
 */
package com.fenralia.app.assembly.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * An image banner: the pages of getResLayout()'s pager, a dot per page (the shown one in the focus
 * dot, tinted with the app's colour where asked) and "i/n"; MyHandler turns the pages.
 */
public abstract class NetImageBannerX extends FrameLayout {
    protected boolean initilized;
    protected Context mContext;
    protected View bottomLabelLayout;
    protected View topLabelLayout;
    protected ViewPager mViewPager;
    protected TextView textDesc;
    protected TextView textDesc_top;
    protected LinearLayout dotContainer;
    protected MyHandler mViewHandler;
    protected View mContainer;
    protected ImageView currentImage;
    protected TextView mJxTitleText;
    protected TextView positionTv;

    public NetImageBannerX(Context context) {
        this(context, null);
    }

    /**
     * Because inflate() runs here, inside the superclass constructor, a subclass's own field
     * initializers have not run yet; they run afterwards and overwrite anything inflate() stored
     * in such fields.
     */
    public NetImageBannerX(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate();
        // Only a page selection redraws the dots; after the adapter's contents change, a caller
        // has to call updateLayoutParam itself.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateLayoutParam();
            }
        });
    }

    protected abstract int getBannerDotFocusRes();

    protected abstract int getBannerDotNormalRes();

    public abstract int getResLayout();

    /** Inflates getResLayout() into the banner and finds its views (once). */
    public abstract void inflate();

    protected boolean needTintFocustDotColor() {
        return false;
    }

    /** Shows the dots and "i/n" for the pages and the page shown. */
    public void updateLayoutParam() {
        int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        int current = mViewPager.getCurrentItem();
        dotContainer.removeAllViews();
        // The count > 1 loop test means one page or none gets no dots. With 3 pages on page 1 the
        // dots are normal, focus, normal and the text is 2/3; with 1 page there are no dots and
        // the text is 1/1.
        for (int i = 0; count > 1 && i < count; i++) {
            ImageView dot = new ImageView(mContext);
            // mutate() gives this dot its own drawable state, so tinting the focus dot does not
            // recolour other drawables loaded from the same resource.
            Drawable drawable = getResources().getDrawable(i == current ? getBannerDotFocusRes() : getBannerDotNormalRes(), null).mutate();
            if (i == current && needTintFocustDotColor()) {
                DrawableCompat.setTint(drawable, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
            }
            dot.setImageDrawable(drawable);
            // Padding is in pixels, not dp.
            dot.setPadding(4, 0, 4, 0);
            dotContainer.addView(dot);
        }
        positionTv.setText(count == 0 ? "" : (current + 1) + "/" + count);
    }

    /** Turns the pager to its next page (after the last, the first) every interval while started. */
    public static class MyHandler extends Handler {
        private final ViewPager pager;
        private long interval;
        /**
         * Reposts itself on every run, even with one page or none, so it keeps running until
         * stop(); with 4 pages on page 3, (3 + 1) % 4 turns back to page 0.
         */
        private final Runnable next = new Runnable() {
            @Override
            public void run() {
                int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
                if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                postDelayed(this, interval);
            }
        };

        public MyHandler(ViewPager pager) {
            super(Looper.getMainLooper());
            this.pager = pager;
        }

        public void start(long interval) {
            // Stopping first keeps only one pending turn, so calling start twice does not double
            // the pace.
            stop();
            this.interval = interval;
            postDelayed(next, interval);
        }

        public void stop() {
            removeCallbacks(next);
        }
    }
}
