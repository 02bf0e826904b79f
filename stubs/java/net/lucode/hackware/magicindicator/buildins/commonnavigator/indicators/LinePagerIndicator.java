// Stand-in for MagicIndicator's LinePagerIndicator (see MagicIndicator.java).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** A line under the selected title: as wide as the title (MODE_MATCH_EDGE) or lineWidth, centred. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    private int mode;
    private float lineHeight = 6;
    private float lineWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> positions;
    private int selected;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** The line moves without easing here. */
    public void setStartInterpolator(Interpolator interpolator) {
    }

    public Interpolator getStartInterpolator() {
        // This returns null here, whereas the library returns the interpolator that was set,
        // linear by default.
        return null;
    }

    public void setEndInterpolator(Interpolator interpolator) {
    }

    public Interpolator getEndInterpolator() {
        return null;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used, whereas the library blends between the listed colours as
        // the pager moves.
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || selected >= positions.size()) return;
        PositionData data = positions.get(selected);
        float left = data.mLeft, right = data.mRight;
        // Any mode but MODE_MATCH_EDGE draws a line lineWidth wide, whereas the library also has a
        // mode that fits the title's text.
        if (mode != MODE_MATCH_EDGE) {
            float centre = (left + right) / 2;
            left = centre - lineWidth / 2;
            right = centre + lineWidth / 2;
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
