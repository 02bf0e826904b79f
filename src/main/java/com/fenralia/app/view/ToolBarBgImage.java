package com.fenralia.app.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** An image of the top bar, which can be cut to a circle. */
public class ToolBarBgImage extends AppCompatImageView {
    public ToolBarBgImage(Context context) {
        super(context);
    }

    /** Cuts what the image shows to the circle of its bounds, or shows it whole again. */
    public void setCircle(Boolean circle) {
        // The oval fills the view's size each time the outline is computed. BACKGROUND restores
        // the default outline.
        setOutlineProvider(circle ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        } : ViewOutlineProvider.BACKGROUND);
        // The clipping, not the outline alone, cuts the drawing. A null circle throws on unboxing.
        setClipToOutline(circle);
    }
}
