package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;

import java.util.ArrayList;
import java.util.List;

/** The views of a catalog's components, one per component. */
public class ComponentListItemStyleAdaptor extends BaseAdapter {
    private final Context context;
    private List<ComponentItem> items = new ArrayList<>();
    public CatalogItem catalogItem;
    public boolean isElderlyArea;
    /** The tag of the page's bottom list, which tab components send their catalog to. */
    public String fragmentName;

    public ComponentListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        this.context = context;
        this.catalogItem = catalogItem;
    }

    public void setListContentData(List<ComponentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ComponentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A component shows its title; one with a navigate opens it when tapped. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ComponentItem item = getItem(position);
        view.setOnClickListener(item.orginDataObject.has("navigate")
                ? v -> ComponentClickUtils.OpenItemComponent(v.getContext(), item, null) : null);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(item.getTitle());
        return view;
    }
}
