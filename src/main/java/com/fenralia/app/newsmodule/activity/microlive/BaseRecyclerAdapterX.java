/*
 * Adds row taps to BaseRecyclerAdapter. Each bound row's view gets a click handler that first
 * calls the overridable onItemClick hook, then the listener set through setItemClickListener, if
 * there is one. A subclass that overrides onBindViewHolder must call this one, or its rows stop
 * reporting taps.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView adapter over a list of items that tells a listener which row was tapped. */
public abstract class BaseRecyclerAdapterX<T> extends BaseRecyclerAdapter<T> {
    private OnItemClickListener<T> itemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, View view, T item);
    }

    public BaseRecyclerAdapterX(Context context) {
        super(context);
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is read when the tap happens rather than captured at bind time, so a row
        // moved by later inserts or removals reports where it stands now.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition(), v, getItem(holder.getAdapterPosition()));
            }
        });
    }

    /** A row was tapped. */
    public void onItemClick(int position, T item) {
    }
}
