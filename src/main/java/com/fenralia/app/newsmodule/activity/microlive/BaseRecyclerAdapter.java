package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list of items. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Starts empty, so getItemCount works before any setData.
     */
    protected List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Keeps the list itself, not a copy, and notifies nothing: the caller must refresh the
        // view, and null would make getItemCount throw.
        this.data = data;
    }

    public T getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return data.get(position);
    }

    /** The layout's view for a row of the parent. */
    protected View inflate(int layout, ViewGroup parent) {
        // Not attached here: RecyclerView adds the row itself, and the parent only supplies its
        // layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /** A row's holder; the app's adapters may leave a type they do not show without one. */
    @androidx.annotation.Nullable
    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return data.size();
    }
}
