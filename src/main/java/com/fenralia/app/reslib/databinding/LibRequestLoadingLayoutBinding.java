/*
 * Inflates and binds the request-loading layout. inflate adds the root to the parent only when
 * asked, then passes it to bind. bind casts the root to FrameLayout and looks up the image and the
 * progress bar by id.
 */
package com.fenralia.app.reslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenralia.app.reslib.R;

/** View binding of layout lib_request_loading_layout. */
public final class LibRequestLoadingLayoutBinding {
    private final FrameLayout rootView;
    public final ImageView imageLoading;
    public final ProgressBar progressBar;

    private LibRequestLoadingLayoutBinding(FrameLayout rootView, ImageView imageLoading, ProgressBar progressBar) {
        this.rootView = rootView;
        this.imageLoading = imageLoading;
        this.progressBar = progressBar;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LibRequestLoadingLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root rather than the parent, which bind
        // needs, while the parent still supplies layout params.
        View root = inflater.inflate(R.layout.lib_request_loading_layout, parent, false);
        if (attachToParent) {
            // With attachToParent true, the parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static LibRequestLoadingLayoutBinding bind(View rootView) {
        // The root must be a FrameLayout or the cast throws. An id that is not found leaves its
        // field null.
        return new LibRequestLoadingLayoutBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.imageLoading), rootView.findViewById(R.id.progressBar));
    }
}
