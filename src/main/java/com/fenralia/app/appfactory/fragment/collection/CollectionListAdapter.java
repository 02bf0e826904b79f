/*
 * Backs a ListView with its own list of favourites: setMetas replaces it and addMetas extends it,
 * and each then tells the view to redraw. getView fills a reused or newly inflated collection_item
 * row with the title and summary. getMetas hands out that live list, so changes made through it
 * show only after notifyDataSetChanged.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;

import java.util.ArrayList;
import java.util.List;

/** The user's favourites, a row each with its title and summary. */
public class CollectionListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Filled by copying the given elements, so the caller's list can change later without touching
     * the rows.
     */
    private final List<CollectionMeta> metas = new ArrayList<>();

    public CollectionListAdapter(Context context) {
        this.context = context;
    }

    public void setMetas(List<CollectionMeta> list) {
        metas.clear();
        metas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Nothing is filtered: the same favourite added twice shows in two rows.
     */
    public void addMetas(List<CollectionMeta> list) {
        metas.addAll(list);
        notifyDataSetChanged();
    }

    public List<CollectionMeta> getMetas() {
        return metas;
    }

    public CollectionMeta getMeta(int position) {
        return metas.get(position);
    }

    @Override
    public int getCount() {
        return metas.size();
    }

    @Override
    public Object getItem(int position) {
        return getMeta(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the favourite's id, not its position.
        return getMeta(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row this adapter inflated before, so its title and summary views are
        // there to be overwritten.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false);
        CollectionMeta meta = getMeta(position);
        ((TextView) view.findViewById(R.id.collectionTitle)).setText(meta.getTitle());
        ((TextView) view.findViewById(R.id.collectionSummary)).setText(meta.getSummary());
        return view;
    }
}
