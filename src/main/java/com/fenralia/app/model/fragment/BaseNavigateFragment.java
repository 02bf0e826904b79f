package com.fenralia.app.model.fragment;

import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.reslib.R;

/** A page with a loading/empty/network state view (loadingView) over its content. */
public abstract class BaseNavigateFragment extends BaseFragment {
    /** The state shown: "loading", "network", "noContent", or "" when the content shows. */
    protected String currentState = "";
    public static final String TYPE_LOADING = "loading";
    public static final String TYPE_NO_CONTENT = "noContent";
    public static final String TYPE_NET_NOT_GIVE_FORCE = "network";
    protected View loadingImage;

    /** The loading view's image is the "tap to reload" target. */
    public void initStateView() {
        // Call after loadingView is set. Otherwise loadingImage stays null.
        if (loadingView != null) {
            loadingImage = loadingView.findViewById(R.id.imageLoading);
        }
    }

    public void showStateView(String state, boolean transparent) {
        // The state is recorded even without a loadingView, so currentState always holds the last
        // state asked for.
        currentState = state;
        if (loadingView == null) return;
        loadingView.setVisibility(View.VISIBLE);
        boolean loading = TYPE_LOADING.equals(state);
        loadingView.findViewById(R.id.progressBar).setVisibility(loading ? View.VISIBLE : View.GONE);
        ImageView image = loadingView.findViewById(R.id.imageLoading);
        // Every state except loading shows the no_content image.
        image.setImageResource(R.drawable.no_content);
        image.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void closeStateView() {
        // Cleared before hiding, so currentState is "" whenever the content shows.
        currentState = "";
        super.closeStateView();
    }
}
