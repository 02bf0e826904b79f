package com.lanmelor.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of an accounts list, bound with its item. */
public abstract class BaseSubscribeViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseSubscribeViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBindViewHolder(T item);

    /**
     * The one entry for binding. Subclasses fill in onBindViewHolder.
     */
    public void bind(T item) {
        onBindViewHolder(item);
    }
}
