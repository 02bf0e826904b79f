/*
 * Tab title for a MagicIndicator pager navigator. Besides the color transition it inherits, it
 * animates its text size between a stored origin size and target size as the pager scrolls, and in
 * style 3 it swaps the text for an image. setOriginTextSize must run first so the transitions have
 * sizes to work from. onEnter and onLeave each post a delayed size change. onSelected and
 * onDeselected load a remote picture through GlideUtils, or fall back to a bundled drawable, scale
 * it to a fixed height and show it to the right of the cleared title.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.75f;
    private float mScale = 1.2f;
    /**
     * Both sizes are kept in units three times the applied sp size; every setTextSize call in this
     * class divides by 3.
     */
    private float originTextSize;
    private float targetScaleTextSize;
    private String unSelectedImg;
    private String onSelectedImg;
    private Drawable unDrawable,onDrawable;
    /**
     * Only the value 3 is acted on here, turning selection changes into image swaps; any other
     * value leaves the title as plain text.
     */
    private int style = 0;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(final int index, final int totalTabCount, final float enterPercent, final boolean leftToRight) {
        super.onEnter(index, totalTabCount, enterPercent, leftToRight);
        // Each callback posts its size change to run 15 ms later on the view's message queue
        // instead of applying it at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The size grows linearly from origin to target as enterPercent goes from 0 to 1;
                // for example, origin 45, target 60 and percent 0.5 give (45 + 15 × 0.5) / 3 =
                // 17.5 sp.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, (originTextSize + (targetScaleTextSize - originTextSize) * enterPercent) / 3);

            }
        },15);
    }

    @Override
    public void onLeave(final int index, final int totalTabCount, final float leavePercent, final boolean leftToRight) {
        super.onLeave(index, totalTabCount, leavePercent, leftToRight);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Mirror of onEnter, shrinking from target back to origin; target 60, origin 45
                // and leavePercent 0.25 give (60 − 15 × 0.25) / 3 = 18.75 sp.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, (targetScaleTextSize - (targetScaleTextSize - originTextSize) * leavePercent) / 3);

            }
        },15);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    /**
     * Applies the origin size right away and keeps both values for the scroll transitions. Until
     * this is called both fields are 0, so onEnter and onLeave would set 0 sp.
     */
    public void setOriginTextSize(final float originTextSize, final float targetScaleTextSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, originTextSize / 3);
        this.originTextSize = originTextSize;
        this.targetScaleTextSize = targetScaleTextSize;
    }

    public String getUnSelectedImg() {
        return unSelectedImg;
    }
    public int getStyle() {
        return style;
    }
    public void setStyle(int style) {
        this.style = style;
    }
    public void setUnSelectedImg(String unSelectedImg) {
        this.unSelectedImg = unSelectedImg;
    }
    public String getOnSelectedImg() {
        return onSelectedImg;
    }
    public void setOnSelectedImg(String onSelectedImg) {
        this.onSelectedImg = onSelectedImg;
    }
    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (style == 3){//选中原点变图片
            // A null or empty URL skips the network load and shows the bundled icon_white_bg at
            // once, the same result as a failed load.
            if (!TextUtils.isEmpty(onSelectedImg)){
                // The listener runs later, after this method has returned. The no-argument success
                // is empty, so only failed and success(Drawable) change the title.
                GlideUtils.loadUrl(onSelectedImg, getContext(), false, new GlideUtils.GlideLoadListener() {

                    @Override
                    public void success() {

                    }

                    @Override
                    public void failed() {
                        // Requires icon_white_bg to be a bitmap drawable, since the BitmapDrawable
                        // cast below depends on it.
                        Drawable drawable= getResources().getDrawable(R.drawable.icon_white_bg);
                        float FixedHeight = getResources().getDimensionPixelSize(R.dimen.dimen90); //定高
                        float scale = FixedHeight / drawable.getIntrinsicHeight(); //缩放比例
                        float FixedWidth = scale * drawable.getIntrinsicWidth(); //根据定高计算出改变高度后的宽度
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        // The width follows the aspect ratio: a 40 × 20 px source with a fixed
                        // height of 90 px gets scale 4.5 and width 180, and both values go to
                        // zoomBitmap.
                        bitmap = BitmapUtil.zoomBitmap(bitmap,FixedWidth,FixedHeight); //Bitmap 等比拉伸
                        drawable = new BitmapDrawable(bitmap);
                        // The text is emptied so that only the picture, placed in the right
                        // compound slot, is visible; nothing in this class puts the text back.
                        setText("");
                        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }

                    @Override
                    public void success(Drawable drawable) {
                        // Only bitmap drawables are rescaled; any other loaded drawable is shown
                        // at its intrinsic size, and the title text is left in place.
                        if (drawable instanceof BitmapDrawable){
                            float FixedHeight = getResources().getDimensionPixelSize(R.dimen.dimen90); //定高
                            float scale = FixedHeight / drawable.getIntrinsicHeight(); //缩放比例
                            float FixedWidth = scale * drawable.getIntrinsicWidth(); //根据定高计算出改变高度后的宽度
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            bitmap = BitmapUtil.zoomBitmap(bitmap,FixedWidth,FixedHeight); //Bitmap 等比拉伸
                            drawable = new BitmapDrawable(bitmap);
                            setText("");
                            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }else
                            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                });
            }else {
                // Same fallback as the failed callback, but run synchronously.
                Drawable drawable= getResources().getDrawable(R.drawable.icon_white_bg);
                float FixedHeight = getResources().getDimensionPixelSize(R.dimen.dimen90); //定高
                float scale = FixedHeight / drawable.getIntrinsicHeight(); //缩放比例
                float FixedWidth = scale * drawable.getIntrinsicWidth(); //根据定高计算出改变高度后的宽度
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap = BitmapUtil.zoomBitmap(bitmap,FixedWidth,FixedHeight); //Bitmap 等比拉伸
                drawable = new BitmapDrawable(bitmap);
                setText("");
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }

        }
    }

    /**
     * Mirror of onSelected for the unselected picture: the same fallback, scaling and text
     * clearing, driven by unSelectedImg.
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (style == 3){//取消选中原点变图片
            if (!TextUtils.isEmpty(unSelectedImg)){
                GlideUtils.loadUrl(unSelectedImg, getContext(), false, new GlideUtils.GlideLoadListener() {

                    @Override
                    public void success() {

                    }

                    @Override
                    public void failed() {
                        Drawable drawable= getResources().getDrawable(R.drawable.icon_white_bg);
                        float FixedHeight = getResources().getDimensionPixelSize(R.dimen.dimen90); //定高
                        float scale = FixedHeight / drawable.getIntrinsicHeight(); //缩放比例
                        float FixedWidth = scale * drawable.getIntrinsicWidth(); //根据定高计算出改变高度后的宽度
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        bitmap = BitmapUtil.zoomBitmap(bitmap,FixedWidth,FixedHeight); //Bitmap 等比拉伸
                        drawable = new BitmapDrawable(bitmap);
                        setText("");
                        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }

                    @Override
                    public void success(Drawable drawable) {
                        if (drawable instanceof BitmapDrawable){
                            float FixedHeight = getResources().getDimensionPixelSize(R.dimen.dimen90); //定高
                            float scale = FixedHeight / drawable.getIntrinsicHeight(); //缩放比例
                            float FixedWidth = scale * drawable.getIntrinsicWidth(); //根据定高计算出改变高度后的宽度
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            bitmap = BitmapUtil.zoomBitmap(bitmap,FixedWidth,FixedHeight); //Bitmap 等比拉伸
                            drawable = new BitmapDrawable(bitmap);
                            setText("");
                            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }else
                            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                });
            }else {
                Drawable drawable= getResources().getDrawable(R.drawable.icon_white_bg);
                float FixedHeight = getResources().getDimensionPixelSize(R.dimen.dimen90); //定高
                float scale = FixedHeight / drawable.getIntrinsicHeight(); //缩放比例
                float FixedWidth = scale * drawable.getIntrinsicWidth(); //根据定高计算出改变高度后的宽度
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap = BitmapUtil.zoomBitmap(bitmap,FixedWidth,FixedHeight); //Bitmap 等比拉伸
                drawable = new BitmapDrawable(bitmap);
                setText("");
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }
    }
}
