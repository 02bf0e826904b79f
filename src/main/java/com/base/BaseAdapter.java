package com.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list of items, each row from the layout, made and bound by the holder the factory gives. */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder<T>> {

    /** Makes a row's holder from its view. */
    public interface HolderFactory<T> {
        BaseViewHolder<T> create(View itemView);
    }

    private final int layoutRes;
    private final HolderFactory<T> factory;
    /**
     * getData returns this same list, so a caller that changes it must notify the adapter itself.
     */
    private final List<T> data = new ArrayList<>();

    public BaseAdapter(int layoutRes, HolderFactory<T> factory) {
        this.layoutRes = layoutRes;
        this.factory = factory;
    }

    public List<T> getData() {
        return data;
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent's layout params apply, and RecyclerView still adds
        // the row itself.
        return factory.create(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.onBindViewHolder(position, data.get(position), this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** A row: it keeps the item it shows (mData). */
    public static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        protected final String tag = getClass().getSimpleName();
        protected T mData;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * mData follows the bound item only if overrides call through here.
         */
        public void onBindViewHolder(int position, T data, BaseAdapter<T> adapter) {
            mData = data;
        }
    }
}
