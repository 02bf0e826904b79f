// Stand-in for MagicIndicator's ViewPagerHelper (see MagicIndicator.java).
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /** Keeps the indicator in step with the pager. */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Scroll-state changes are not passed on, unlike the library's bind.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
