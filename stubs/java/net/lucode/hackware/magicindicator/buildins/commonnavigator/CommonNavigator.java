// Stand-in for MagicIndicator's CommonNavigator (see MagicIndicator.java).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/** A scrolling row of title views; the selected one is told so, and its neighbours as the pager moves. */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private int mSelected;
    private boolean mSkimOver;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        mTitleContainer = new LinearLayout(context);
        scrollView.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Titles passed over while the pager moves are not told (they are not here either way). */
    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    public boolean isSkimOver() {
        return mSkimOver;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    /** The titles' places are known once they are laid out; the indicator is told them. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = title.getLeft();
            data.mRight = title.getRight();
            mPositionDataList.add(data);
        }
        if (mIndicator != null) mIndicator.onPositionDataProvide(mPositionDataList);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * A null adapter throws here, and an earlier adapter keeps its observer, whereas the library
     * accepts null and unregisters the old adapter.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTitleContainer.removeAllViews();
        if (mIndicator != null) removeView((View) mIndicator);
        if (mAdapter == null) return;
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) mAdapter.getTitleView(getContext(), i);
            mTitleContainer.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (count > 0) onPageSelected(Math.min(mSelected, count - 1));
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    public void onPageSelected(int position) {
        mSelected = position;
        if (mIndicator != null) mIndicator.onPageSelected(position);
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) getPagerTitleView(i).onSelected(i, count);
            else getPagerTitleView(i).onDeselected(i, count);
        }
    }

    /**
     * The indicator is not told of scrolling, so its line jumps on selection, and leftToRight is
     * always true. The library moves the line with the pager and reports the real direction.
     */
    public void onPageScrolled(int position, float positionOffset) {
        int count = mTitleContainer.getChildCount();
        if (position + 1 >= count) return;
        getPagerTitleView(position).onLeave(position, count, positionOffset, true);
        getPagerTitleView(position + 1).onEnter(position + 1, count, positionOffset, true);
    }
}
