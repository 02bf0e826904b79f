package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;

import java.util.ArrayList;
import java.util.List;

/** A page's components, one under the other, each view made by componentListItemStyleAdaptor. */
public class ComponentContainer extends LinearLayout {
    public final ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    /** The player of a multi-video component, when one shows. */
    public MultiVideoMannager.MultiVideoPlayer mMultiVideoPlayer;

    public ComponentContainer(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        // Made once. Updates swap its list, not the adaptor.
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(activity, null);
    }

    /** The page's list and root, which the small video windows would sit over (the stand-in player shows none). */
    public void setmListView(ListView listView) {
    }

    public void setRootView(View rootView) {
    }

    /** Shows the components in place of those shown before. */
    public void updateComponent(List<ComponentItem> items) {
        // Old views and data are cleared first, so the new items do not follow the old ones.
        remove2();
        componentListItemStyleAdaptor.setListContentData(items);
        for (int i = 0; i < items.size(); i++) {
            // No convertView is passed, so every update makes fresh views.
            View view = componentListItemStyleAdaptor.getView(i, null, this);
            // A view keeps its own layout params. Otherwise it gets full width and its own height.
            addView(view, view.getLayoutParams() != null ? view.getLayoutParams()
                    : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Removes the components shown. */
    public void remove2() {
        removeAllViews();
        // An empty list rather than null, so the adaptor can still be used.
        componentListItemStyleAdaptor.setListContentData(new ArrayList<>());
    }

    /** Stops the small video windows of the components (none play in the stand-in player). */
    public void stopWindows() {
        // Only pauses. The player is kept, unlike in dispose().
        if (mMultiVideoPlayer != null) mMultiVideoPlayer.onPause();
    }

    public void stopUpSmallVideoUi() {
    }

    public void dispose() {
        remove2();
        // The player is dropped without being paused.
        mMultiVideoPlayer = null;
    }
}
