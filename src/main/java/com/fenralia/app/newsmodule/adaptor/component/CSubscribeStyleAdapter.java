/*
 * Shows subscribe accounts as cells inflated from one layout and bound through
 * Subscribe16StyleHolder. Every cell gets the same click listener, which receives only the tapped
 * view.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;

import java.util.List;

/** The account cells of a subscribe component (Subscribe16StyleHolder); a tap on a cell goes to onItemClickListener. */
public class CSubscribeStyleAdapter extends BaseRecyclerAdapter<PageRecords> {
    public View.OnClickListener onItemClickListener;
    public ComponentItem component;

    public CSubscribeStyleAdapter(Context context) {
        super(context);
    }

    public void setData(List<PageRecords> records) {
        // Records are appended to what the adapter already holds, and the adapter is not notified
        // here.
        data.addAll(records);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Subscribe16StyleHolder(LayoutInflater.from(context).inflate(R.layout.subscribe16_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Subscribe16StyleHolder) holder).setData(getItem(position));
        // Setting the listener on each bind also clears a recycled cell's handler when
        // onItemClickListener is null.
        holder.itemView.setOnClickListener(onItemClickListener);
    }
}
