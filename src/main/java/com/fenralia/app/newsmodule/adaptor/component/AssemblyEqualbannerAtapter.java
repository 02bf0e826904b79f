/*
 * Builds grid cells in code rather than from layouts, and makes a fresh cell on every call. An
 * image cell is sized from the screen width, the column count and percent, and its icon is loaded
 * through GlideUtils, which reports to glideLoadListener. A plain-text cell shows only the title,
 * tinted when its position equals selectIndex.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * The cells of an equal-cell grid: each element's image (width / height = percent of a column's
 * width) over its title, or, as plain text (tabs), the title alone with the selected one in the
 * app's colour.
 */
public class AssemblyEqualbannerAtapter extends BaseAdaptor {
    private final Context context;
    public float percent;
    public int col;
    public String category;
    /** The component's widget. */
    public int type;
    public boolean isPlainText;
    public int selectIndex;
    /** Told as each cell's image loads. */
    public GlideUtils.GlideLoadListener glideLoadListener;

    public AssemblyEqualbannerAtapter(Context context, float percent, int col) {
        this.context = context;
        this.percent = percent;
        this.col = col;
    }

    @Override
    public ArticleItem getItem(int position) {
        return (ArticleItem) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleItem item = getItem(position);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // This is 6 dp converted to pixels for this screen. It pads all four sides and is
        // subtracted twice from the column width.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        cell.setPadding(padding, padding, padding, padding);
        if (!isPlainText) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A column count below 1 counts as 1. Example: a 1080 px screen with 4 columns and
            // density 3 gives padding 18 and width 270 − 36 = 234; a percent of 1.5 then gives a
            // height of 156.
            int width = context.getResources().getDisplayMetrics().widthPixels / Math.max(1, col) - 2 * padding;
            // A percent of zero or less gives a square image, and the height below is kept at 1 px
            // or more.
            int height = percent > 0 ? (int) (width / percent) : width;
            cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, height)));
            GlideUtils.loadUrl(item.getIcon(), image, glideLoadListener, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (isPlainText) {
            // Only plain-text cells are coloured: the selected one takes the tint from
            // DefaultBgUtil and the rest are dark grey.
            title.setTextColor(position == selectIndex ? DefaultBgUtil.getTintColor(context) : Color.DKGRAY);
        }
        cell.addView(title);
        return cell;
    }
}
