/*
 * Adds a bottom bar to an article or video screen and wires it. onCreate inflates the bar into
 * mRootView's parent, pinned to the bottom, and finds its views. Taps go to on*Click hooks that
 * subclasses override. Then orderView runs, followed by each show*WithConfig call with true. Every
 * show method sets one part VISIBLE or GONE through showView. prepareOriginalViewMap names the
 * parts by key, and isShowComment with showCommentRelativeView lets a screen hide the comment
 * parts.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

import java.util.HashMap;
import java.util.Map;

/**
 * An article or video screen with the bottom bar: "let me say", comments (with their count), like,
 * favourite and share. A screen says which show (show*WithConfig), in which order (orderView) and
 * what a tap does (on*Click).
 */
public abstract class StyleSetActivity extends HandleDataCollectActivity {
    /**
     * The row of buttons; the show methods look their parts up inside it.
     */
    protected LinearLayout bottomBarLayout;
    protected View bottomBack;
    protected TextView tvLetmeSay;
    protected LikeBadgeView likeBadgeView;
    protected BadgeView commentBadgeView;
    protected ImageView bottomCollectionBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated against mRootView's parent so its layout params resolve, then added by hand at
        // the bottom. super.onCreate must already have put mRootView in a parent.
        View bar = LayoutInflater.from(this).inflate(R.layout.style_set_bottom_bar, (ViewGroup) mRootView.getParent(), false);
        ((ViewGroup) mRootView.getParent()).addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomBarLayout = bar.findViewById(R.id.bottomBarLayout);
        bottomBack = bar.findViewById(R.id.bottomBack);
        tvLetmeSay = bar.findViewById(R.id.tvLetmeSay);
        likeBadgeView = bar.findViewById(R.id.likeBadgeView);
        commentBadgeView = bar.findViewById(R.id.commentBadgeView);
        bottomCollectionBtn = bar.findViewById(R.id.bottomCollectionBtn);
        // Back only closes the screen.
        bottomBack.setOnClickListener(v -> finish());
        // These hooks do nothing here until a subclass overrides them.
        tvLetmeSay.setOnClickListener(v -> onLetMeSayClick());
        bar.findViewById(R.id.linear_comment_layout).setOnClickListener(v -> onCommentClick());
        bar.findViewById(R.id.linear_collect_layout).setOnClickListener(v -> onCollectClick());
        bar.findViewById(R.id.linear_share_layout).setOnClickListener(v -> onShareClick());
        // orderView runs first, then every part is shown; a subclass's show*WithConfig override
        // can still turn a part off here.
        orderView();
        showBottomBack(true);
        showLetMeSayWithConfig(true);
        showCommentButtonWithConfig(true);
        showLikeButtonWithConfig(true);
        showCollectWithConfig(true);
        showShareWithConfig(true);
    }

    /** Whether the status bar's texts keep their default colour. */
    protected boolean getBarTextColorIsDefault() {
        // Defaults to true; a screen may override it.
        return true;
    }

    protected void onLetMeSayClick() {
    }

    protected void onCommentClick() {
    }

    protected void onLikeClick() {
    }

    protected void onShareClick() {
    }

    protected void onCollectClick() {
    }

    /** Lays the bar's buttons out around "let me say" when it shows. */
    protected void layoutBottomView(boolean laymeSayShow) {
    }

    /** The bar's views by name: good_button, comment_box, comment_button, collection_button, share_button. */
    protected Map<String, View> prepareOriginalViewMap() {
        // A HashMap keeps no bar order, and a part the layout lacks maps to null.
        Map<String, View> views = new HashMap<>();
        views.put("good_button", bottomBarLayout.findViewById(R.id.linear_like_layout));
        views.put("comment_box", tvLetmeSay);
        views.put("comment_button", bottomBarLayout.findViewById(R.id.linear_comment_layout));
        views.put("collection_button", bottomBarLayout.findViewById(R.id.linear_collect_layout));
        views.put("share_button", bottomBarLayout.findViewById(R.id.linear_share_layout));
        return views;
    }

    /** The bar as laid out (back, then the buttons in their layout order). */
    protected void orderView() {
    }

    protected void showBottomBack(boolean show) {
        showView(show, bottomBack);
    }

    protected void showShareWithConfig(boolean show) {
        showView(show, bottomBarLayout.findViewById(R.id.linear_share_layout));
    }

    protected void showCollectWithConfig(boolean show) {
        showView(show, bottomBarLayout.findViewById(R.id.linear_collect_layout));
    }

    protected void showCommentButtonWithConfig(boolean show) {
        showView(show, bottomBarLayout.findViewById(R.id.linear_comment_layout));
    }

    protected void showLetMeSayWithConfig(boolean show) {
        showView(show, tvLetmeSay);
    }

    protected void showLikeButtonWithConfig(boolean show) {
        showView(show, bottomBarLayout.findViewById(R.id.linear_like_layout));
    }

    protected void showView(boolean show, View view) {
        // A null view is skipped, so a bar layout without some part still works.
        if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Whether the article takes comments ("0": it does not). */
    protected boolean isShowComment(ArticleItem item) {
        // A null item gives false. "0" gives false, and any other value, null included, gives
        // true: "1" shows comments.
        return item != null && !"0".equals(item.getIsComment());
    }

    protected void showCommentRelativeView(boolean show) {
        // Sets the comment button and the let-me-say box together; showCommentButtonWithConfig
        // sets the button alone.
        showView(show, bottomBarLayout.findViewById(R.id.linear_comment_layout));
        showView(show, tvLetmeSay);
    }
}
