// Plain stand-in for the map SDK's view (a map renderer is not rebuilt): it shows the markers it is
// given, a name and a count each, and tells its listener of a tap on one.
package com.fenralia.appcloud.project.gxapp.view.defindview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GxMapView extends LinearLayout {
    private OnMarkerClickListener listener;

    public GxMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    public void addMarker(String name, int count) {
        TextView marker = new TextView(getContext());
        // A place with 5 articles reads as "Name (5)".
        marker.setText(name + " (" + count + ")");
        // Padding is in pixels, not dp.
        marker.setPadding(32, 24, 32, 24);
        marker.setOnClickListener(v -> {
            // A tap before a listener is set does nothing.
            if (listener != null) listener.onMarkerClick(name);
        });
        addView(marker);
    }

    public void clear() {
        // Call before adding a new set of markers, or they pile up below the old ones.
        removeAllViews();
    }

    public interface OnMarkerClickListener {
        void onMarkerClick(String name);
    }
}
