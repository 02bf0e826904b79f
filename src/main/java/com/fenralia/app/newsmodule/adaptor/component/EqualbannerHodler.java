/*
 * Lays out a component's element array as a grid of equal cells, taking the column count and cell
 * aspect ratio from the component and handing them to AssemblyEqualbannerAtapter. Widget and
 * title-type codes choose between a text title, an image title or none, and decide whether cells
 * are plain text with a selected index. A loading overlay covers the grid until the adapter has
 * reported one load result per element through the GlideLoadListener callbacks. A touch listener
 * matches the lifting finger to a child cell and passes it to onItemClick, which opens that
 * element's target.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.widget.EmbedGridView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EqualbannerHodler extends BaseViewHolder
        implements AdapterView.OnItemClickListener, GlideUtils.GlideLoadListener {

    EmbedGridView ass_equalbanner;
    protected ImageView gongge_im;
    AssemblyEqualbannerAtapter equalbannerAtapter;
    TextView equalanner_title;
    RelativeLayout equalanner_title_view;

    View loadingXXX;

    View title_view_down;
    View title_view;
    public boolean parentIsFirstAdded;
    ComponentItem componentItem;
    float percent;
    int width;
    int height;
    int row;
    int col;
    /**
     * Load results counted for the current binding; success compares this with the element count
     * to decide when to hide the overlay.
     */
    int currentLoadSize = 0;

    List<ArticleItem> lData_banner1 = new ArrayList<>();

    public EqualbannerHodler(View convertView) {

        super(convertView);

        loadingXXX = convertView.findViewById(R.id.loadingXXX);

        ass_equalbanner = Utility.findViewById(rootView, R.id.ass_equalbanner);
        equalanner_title = Utility.findViewById(rootView, R.id.equalanner_title);
        gongge_im = Utility.findViewById(rootView, R.id.gongge_im);
        equalanner_title_view = Utility.findViewById(rootView, R.id.equalanner_title_view);
        title_view = Utility.findViewById(rootView, R.id.title_view);
        title_view_down = Utility.findViewById(rootView, R.id.title_view_down);
        // percent and col are still 0 here; setViewHolderData writes the real values into the
        // adapter before any data is set.
        equalbannerAtapter = new AssemblyEqualbannerAtapter(getContext(), percent, col);
        ass_equalbanner.setAdapter(equalbannerAtapter);
    }

    public void setViewHolderData(ComponentItem component) {

        // The same item again: the grid is left as it is.
        if (component == this.componentItem) return;

        this.componentItem = component;
        lData_banner1.clear();
        currentLoadSize = 0;
        try {
            JSONArray array = component.orginDataObject.optJSONArray("element");

            // Entries that are not JSON objects are skipped; a parse error keeps the elements read
            // before it.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    ArticleItem category_one = ArticleItem.parse(jsonObject);
                    lData_banner1.add(category_one);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        //这个是标题

        if (component.getTitle_type() == 1 && component.getWidget() == 99993) {
            equalanner_title_view.setVisibility(View.VISIBLE);
        } else {
            equalanner_title_view.setVisibility(View.GONE);
        }
        this.width = component.getWidth();
        this.height = component.getHeight();
        this.row = component.getRow();
        this.col = component.getCol();
        // Cell aspect ratio as width over height in float; for example, 300 by 150 gives 2.0. A
        // height of 0 gives Infinity, or NaN when the width is 0 too.
        this.percent = this.width * 1F / (this.height * 1F);
        equalbannerAtapter.percent = this.percent;
        equalbannerAtapter.col = component.getCol();
        equalbannerAtapter.category = component.getCategory();
        ass_equalbanner.setNumColumns(component.getCol());//列数
        equalbannerAtapter.type = component.getWidget();
        //这个是标题
        if (component.getTitle_type() == 1 && component.getWidget() == 99993) {
            equalanner_title_view.setVisibility(View.VISIBLE);
            equalanner_title.setText(component.getTitle());
            // Alignment 1 centres the title, tints it and shows the lower title view; 2 tints the
            // text and shows a tinted bar; other values leave the title as laid out.
            if (component.getText_align() == 1) {
                //居中
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.alignWithParent = true;
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT, (equalanner_title.getId()));
                title_view_down.setVisibility(View.VISIBLE);
                equalanner_title.setLayoutParams(lp2);
                equalanner_title.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
            }else if (component.getText_align()==2){
                equalanner_title.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
                title_view.setVisibility(View.VISIBLE);
                title_view.setBackgroundColor(DefaultBgUtil.getTintColor(itemView.getContext()));
            }
        } else if (component.getTitle_type() == 2 && component.getWidget() == 99993) {
            gongge_im.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(component.getTitle(), gongge_im);

        }
        // An empty or null title hides both the text title and the image title, whatever the title
        // type.
        if (component.getTitle() == null || component.getTitle().equals("")) {
            equalanner_title.setVisibility(View.GONE);
            gongge_im.setVisibility(View.GONE);
        }
        // Widget 999912 with title type 1 makes the cells plain text and removes the grid's press
        // highlight.
        if (component.getTitle_type() ==1&& component.getWidget() == 999912) {

               this.equalbannerAtapter.isPlainText = true;

               ass_equalbanner.setSelector(new ColorDrawable(Color.TRANSPARENT));

        }else {

               this.equalbannerAtapter.isPlainText = false;

        }
        ass_equalbanner.postDelayed(new Runnable() {
            @Override
            public void run() {

               ass_equalbanner.postInvalidate();
            }
        }, 500);
        if (lData_banner1.size() > 0) {
            List<ArticleItem> lData_banner2 = lData_banner1.subList(0, lData_banner1.size());
            equalbannerAtapter.setListContentData(lData_banner2);
        } else {
            equalbannerAtapter.setListContentData(new ArrayList<ArticleItem>());
        }

         // Each binding of widget 999912 starts with the first cell selected.
         if (component.getWidget() ==999912){
                this.equalbannerAtapter.selectIndex =0;
         }

        //纯文本组件不等待图片加载完; nor does a component with no elements, which loads none
        if ((!equalbannerAtapter.isPlainText||component.getWidget()==99993) && lData_banner1.size() > 0){
                this.equalbannerAtapter.glideLoadListener = this;
        } else {

            loadingXXX.setVisibility(View.GONE);
        }

        this.equalbannerAtapter.notifyDataSetChanged();

        // A new touch listener is set on each binding. Action 1 is ACTION_UP; the child whose
        // bounds contain the lift point is clicked, with its child index as the position. False is
        // returned in every case, so the grid still handles the touch itself.
        ass_equalbanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != 1) {
                    return false;
                } else {
                    for (int i = 0; i < ass_equalbanner.getChildCount(); ++i) {
                        View child = ass_equalbanner.getChildAt(i);
                        Rect bounds = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                        if (bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                            onItemClick(ass_equalbanner, child, i, i);
                            return false;
                        }
                    }

                    return false;
                }
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

        JSONObject imgobject = null;
        try {
            // The raw element at the tapped position; if the array is missing, the exception is
            // caught and a null object is passed on.
            imgobject = componentItem.orginDataObject.optJSONArray("element").optJSONObject(position);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Widget 999912 marks the tapped cell as selected and redraws it, then sends the click to
        // the table handler with otherData as a string, which is "null" when otherData is null.
        if (componentItem.getWidget()==999912){

               equalbannerAtapter.selectIndex =position;
               equalbannerAtapter.notifyDataSetChanged();
               ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, imgobject, otherData+"", true);

               return;

        }
        // Other widgets open the element's target, passing the holder's elderly-area flag.
        ComponentClickUtils.OpenItemComponent(getContext(), componentItem, imgobject, isElderlyArea);

    }

    @Override
    public void failed() {
        // A failed image counts as a finished one, so one bad URL cannot keep the overlay up.
        this.success();
    }

    @Override
    public void success() {
        // With 4 elements, the overlay goes away after the fourth result; any later results only
        // hide it again.
        currentLoadSize++;

        // currentLoadSize starts again at 0 on each binding, so the count is of its own images.
        if (currentLoadSize >= this.lData_banner1.size()) {
            loadingXXX.setVisibility(View.GONE);
        }
    }

    @Override
    public void success(Drawable bitmap) {

    }
}
