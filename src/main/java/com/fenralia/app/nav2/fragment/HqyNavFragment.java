package com.fenralia.app.nav2.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.model.FragmentTag;
import com.fenralia.app.view.XSmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.json.JSONObject;

/**
 * Base of the pages that a navigation (SecondNav) shows, one per catalog: the page's tag, its
 * loading/empty/network state view, its float buttons, and chosen/unchosen as it comes to the front.
 * A page with EventBus @Subscribe methods receives events while it lives.
 */
public abstract class HqyNavFragment extends BaseNavigateFragment {
    public final FragmentTag FGTag = new FragmentTag();
    protected final String TAG = getClass().getSimpleName();
    /** Whether the page is the one in front of its navigation, and its place there. */
    protected boolean hadChoosed;
    public int navigateIndex;
    /** The id of the navigation item the page shows. */
    protected String nid;
    protected View realyContentView;
    /** The page's own top background, which a first banner may tint. */
    public View top_back_ground;
    private int scrollerFlag;
    private FloatButtonGroup floatButtonGroup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registered here and unregistered in onDestroy, so events reach the page for its
            // whole life.
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // a page without @Subscribe methods takes no events
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set before super.onViewCreated, so the code run there already sees the content view and
        // its tag.
        realyContentView = view;
        // The view's tag points back to the page, so the navigation page can be found from its
        // root view.
        view.setTag(R.id.topLevelNav, this);
        super.onViewCreated(view, savedInstanceState);
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /** The navigation the page is shown in. */
    public Fragment getRootFragment() {
        // null when the page sits straight in an activity rather than in a navigation fragment.
        return getParentFragment();
    }

    public Bundle getFragmentArguments() {
        return fragmentArguments;
    }

    public Navigate getNavigate() {
        // null when there are no arguments or no "catalog" among them.
        CatalogItem catalog = fragmentArguments == null ? null : fragmentArguments.getParcelable("catalog");
        return catalog == null ? null : catalog.getNavigate();
    }

    /** The stand-in refresh layout draws no header to colour. */
    public void setRefreshLayoutColor(XSmartRefreshLayout refreshLayout, Navigate navigate) {
    }

    /** A second tap on the page's tab: the page may scroll (to its top, or back); false when it does nothing. */
    public boolean dispatchScroller() {
        return false;
    }

    public boolean hasScrollerFlag(int flag) {
        // A plain equality, not a bit test: only one flag is held at a time.
        return scrollerFlag == flag;
    }

    public void setScrollerFlag(int flag) {
        scrollerFlag = flag;
    }

    /** Shows the page data's float buttons over the page. */
    public void initFloatWin(JSONObject data) {
        // Earlier buttons go first, so a second call replaces them instead of stacking them.
        hideFloatWin();
        floatButtonGroup = new FloatButtonGroup(requireContext(), data);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.BOTTOM);
        ((ViewGroup) realyContentView).addView(floatButtonGroup, params);
    }

    public void hideFloatWin() {
        if (floatButtonGroup != null) {
            ((ViewGroup) floatButtonGroup.getParent()).removeView(floatButtonGroup);
            floatButtonGroup = null;
        }
    }

    public boolean isDispose() {
        // A page counts as disposed as soon as it is no longer added to an activity.
        return !isAdded();
    }

    /** The page came to the front of its navigation. */
    public void choosed() {
        hadChoosed = true;
    }

    /** The page left the front of its navigation. */
    public void unChosoed() {
        hadChoosed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause also set the chosen state, so a page that is not resumed never counts
        // as chosen.
        choosed();
    }

    @Override
    public void onPause() {
        super.onPause();
        unChosoed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A page that never registered only gets a logged warning here from EventBus.
        EventBus.getDefault().unregister(this);
    }
}
