package com.fenralia.app.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.jaeger.library.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * A screen with a title bar (back button and title) above the layout getLayoutResID(), which is
 * mRootView.
 */
public abstract class BaseBackActivity extends BaseActivity {
    public View mRootView;
    protected View mTitileBar;
    protected TextView mTitlebar_name;
    protected TextView mTitlebar_back;
    /** The title bar's right-hand "more" button (hidden until a screen shows it); a tap calls moreClicked(). */
    protected View mTitlebar_MoreContainer;
    protected TextView mMoreText;
    /** The screen's loading/empty view, when its layout has one, and the state it shows ("loading", "noContent"). */
    protected View loadingView;
    protected String currentState = "";
    protected final String TAG = getClass().getSimpleName();
    /** The status bar's height, which a screen that draws under it (getFitSystemWindow false) keeps clear. */
    protected int statusbar_height;

    public abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout holds the title bar and base_content, and the screen's own layout goes
        // inside base_content.
        setContentView(R.layout.base_back_activity);
        mTitileBar = findViewById(R.id.mTitileBar);
        mTitlebar_name = findViewById(R.id.mTitlebar_name);
        mTitlebar_back = findViewById(R.id.mTitlebar_back);
        mTitlebar_back.setOnClickListener(v -> finish());
        mTitlebar_MoreContainer = findViewById(R.id.mTitlebar_MoreContainer);
        mTitlebar_MoreContainer.setOnClickListener(v -> moreClicked());
        mMoreText = findViewById(R.id.mMoreText);
        ViewGroup content = findViewById(R.id.base_content);
        // A screen returning 0 gets no layout, and mRootView stays null.
        if (getLayoutResID() != 0) {
            // Inflated against the content only for its layout params, then attached once by
            // addView.
            mRootView = LayoutInflater.from(this).inflate(getLayoutResID(), content, false);
            content.addView(mRootView);
            // a layout that brings its own title bar (tagged "title_bar") shows that one alone
            if (mRootView.findViewWithTag("title_bar") != null) mTitileBar.setVisibility(View.GONE);
        }
        // a screen started with a title (extra "title") shows it
        if (getIntent().getStringExtra("title") != null) setTitle(getIntent().getStringExtra("title"));
        // getTitle() is the "title" extra if there is one, else the activity's label.
        mTitlebar_name.setText(getTitle());
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the system has no such dimension.
        statusbar_height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        if (getFitSystemWindow()) {
            StatusBarUtil.setColorNoTranslucent(this, getStatusBarColor());
        } else {
            // Content now draws under the status bar. Such a screen must keep statusbar_height
            // clear itself.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Runs after the title text is set, since the back button copies the title's colour.
        renderTitleBarIconColor();
        // Observed with this screen as owner, so the observer goes away when the screen is
        // destroyed.
        LiveEventBus.get(LoginEvent.LoginOut).observe(this, event -> {
            if (whenOfflineFinishPage()) finish();
        });
    }

    protected void moreClicked() {
    }

    /** Shows the title bar's "more" button with the text. */
    protected void setMoreText(String text) {
        mMoreText.setText(text);
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
    }

    public void initStateView() {
        currentState = "";
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    public void showStateView(String state, boolean transparent) {
        currentState = state;
        // Without a loadingView, only currentState changes.
        if (loadingView == null) return;
        loadingView.setVisibility(View.VISIBLE);
        // The progress bar shows only for "loading". Any other state shows the view without it.
        loadingView.findViewById(R.id.progressBar).setVisibility("loading".equals(state) ? View.VISIBLE : View.GONE);
    }

    /** Results of screens started through this activity go on to its fragments too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only fragments directly in this manager get the result; child fragments nested
            // inside them do not.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Whether the screen closes when the user is put offline. */
    protected boolean whenOfflineFinishPage() {
        // By default the screen stays open. An override returning true closes it on LoginOut.
        return false;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Guarded for calls that arrive before onCreate has found the bar.
        if (mTitlebar_name != null) {
            mTitlebar_name.setText(title);
        }
    }

    /** The back button takes the colour of the title. */
    protected void renderTitleBarIconColor() {
        mTitlebar_back.setTextColor(mTitlebar_name.getCurrentTextColor());
    }

    /** Whether the screen sits below the status bar (true) or draws under it. */
    protected boolean getFitSystemWindow() {
        // With the default true, the status bar takes getStatusBarColor() and the screen sits
        // below it.
        return true;
    }

    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.main_color);
    }

    /** The server's title bar for this screen, if it has one. */
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return null;
    }

    /** Whether the server's title bar has a background image. */
    protected boolean subClassgetNeedTopSecondBgSkin() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        // An empty image address counts as no image.
        return style != null && !TextUtils.isEmpty(style.getBg_img());
    }

    protected boolean needLoadTopSecondBgSkin() {
        return subClassgetNeedTopSecondBgSkin();
    }

    /** Draws the server's background image in the title bar when there is one, then sets the title. */
    protected void loadSecondSkinBg() {
        if (needLoadTopSecondBgSkin()) {
            ImageView skin = findViewById(R.id.mTitleBarSkin);
            // getNewsDetailNavigateBarStyle() is called again here, so it must return the same
            // style as it did for the check.
            Glide.with(this).load(getNewsDetailNavigateBarStyle().getBg_img()).into(skin);
        }
        // The title is set whether or not an image was loaded.
        setNewsTitle();
    }

    protected String getServerConfigTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        // null when the server gives no bar style.
        return style == null ? null : style.getTitle();
    }

    /** Whether the title is the name of the catalog shown. */
    protected boolean isNavigateTitle() {
        return true;
    }

    protected void setNewsTitle() {
    }
}
