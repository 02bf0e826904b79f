/*
 * Clips its drawing to a rounded rectangle the size of the view, with the radius kept in dp and
 * turned into pixels on each draw.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image with corners rounded by radius (dp). */
public class NetImageViewX extends AppCompatImageView {
    private int radius;
    private final Path clip = new Path();

    public NetImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Redraws so a new radius shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts dp to px: a radius of 8 at density 3 gives 24 pixels, and a radius of 0 gives
        // square corners.
        float r = radius * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
