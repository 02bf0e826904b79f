package com.torvarex.project.shanshipin.widget;

/** The pages of a PagesnapLayoutManager: laid out, left (isNext: towards the next), and chosen. */
public interface OnViewPagerListener {
    void onInitComplete();

    /**
     * position is the page being left.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * isBottom is true when the chosen page is the last one.
     */
    void onPageSelected(int position, boolean isBottom);
}
