package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenralia.app.model.news.CatalogItem;

/** The list header of an LBS catalog: the city it shows. */
public class LocationChooseHeader extends TextView {
    public CatalogItem catalogItem;
    /** The tag of the page the header belongs to. */
    public String tag;

    public LocationChooseHeader(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding only at the sides, 12dp each.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setVisiableHeight(int height) {
        // The params are AbsListView ones because the header sits in a list. A height of 0 shows
        // nothing.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The city is read only on attach. A later change to catalogItem shows only after the
        // header is attached again.
        if (catalogItem != null && catalogItem.getLbsItem() != null) setText(catalogItem.getLbsItem().getName());
    }
}
