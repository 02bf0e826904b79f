/*
 * Backs the grid of picked pictures and videos while a tip is written. setSelectList swaps in the
 * caller's list and redraws; onBindViewHolder loads each file's thumbnail with Glide, shows its
 * upload percentage while it is in progress, and wires its delete button to the OnDeleteListener.
 * The adapter never removes items itself: the listener's owner must change the list and refresh.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener;
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The picked pictures and videos of a post being written: each with its upload progress and a delete button. */
public class BaoLiaoAdapter extends RecyclerView.Adapter<BaoLiaoAdapter.Holder> {
    private final Context context;
    private final OnDeleteListener onDeleteListener;
    /**
     * Starts empty so getItemCount is 0 before any list is set.
     */
    private List<LocalMediaWithState> selectList = new ArrayList<>();

    public BaoLiaoAdapter(Context context, OnDeleteListener onDeleteListener) {
        this.context = context;
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a notify call.
     */
    public List<LocalMediaWithState> getSelectList() {
        return selectList;
    }

    /**
     * Keeps the given list as is (no copy) and redraws every row, since which items changed is
     * unknown.
     */
    public void setSelectList(List<LocalMediaWithState> selectList) {
        this.selectList = selectList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.baoliao_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LocalMediaWithState media = selectList.get(position);
        // Loads from the picker's path (its real path when the picker gave one), not the
        // compressed copy.
        Glide.with(context).load(new File(media.getLocalMedia().getPath())).into(holder.image);
        int progress = media.getProgress();
        // Shown only strictly between 0 and 100: 0 (not started) and 100 (done) hide it, while 55
        // shows "55%".
        holder.progress.setVisibility(progress > 0 && progress < 100 ? View.VISIBLE : View.GONE);
        holder.progress.setText(progress + "%");
        // The listener gets the media object, not the position, so it stays correct even if rows
        // shift before the tap.
        holder.delete.setOnClickListener(v -> onDeleteListener.onDelete(media));
    }

    @Override
    public int getItemCount() {
        return selectList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView progress;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.media_image);
            progress = itemView.findViewById(R.id.media_progress);
            delete = itemView.findViewById(R.id.media_delete);
        }
    }
}
