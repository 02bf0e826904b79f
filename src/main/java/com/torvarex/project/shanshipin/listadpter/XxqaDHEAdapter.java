/*
 * Binds one full-screen VideoPlayer per ArticleItem, and only the item at currentPlayIndex plays.
 * setCurrentPlayIndex takes effect only when that position is next bound. That bind stops the
 * previous player, records the new one in player, and asks TikTokUtils for the playable address.
 * The address arrives through a callback and is posted to the player to load and start. destory
 * stops whatever is playing.
 */
package com.torvarex.project.shanshipin.listadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils;

import java.util.ArrayList;
import java.util.List;

/** The vertical feed's videos, a screen each; the one at the play index plays (player), the others wait. */
public class XxqaDHEAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<ArticleItem> data = new ArrayList<>();
    private int currentPlayIndex;
    private VideoPlayerListenerImpl listener;
    /** The player of the video that plays. */
    public VideoPlayer player;

    public XxqaDHEAdapter(Context context) {
        this.context = context;
    }

    public void setVideoPlayerListener(VideoPlayerListenerImpl listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object itself and redraws every row.
     */
    public void setData(ArrayList<ArticleItem> list) {
        data = list;
        notifyDataSetChanged();
    }

    public List<ArticleItem> getData() {
        return data;
    }

    public ArticleItem getItem(int position) {
        return data.get(position);
    }

    public void setCurrentPlayIndex(int index) {
        currentPlayIndex = index;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.xxqa_dhe_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoPlayer itemPlayer = holder.itemView.findViewById(R.id.itemPlayer);
        // Each bind stops the row's own player first, so a recycled row does not go on playing its
        // previous item.
        itemPlayer.stop();
        // Rows other than the play index stay stopped.
        if (position != currentPlayIndex) return;
        // Stops the player of the earlier play position before this one takes over, so only one
        // plays at a time.
        if (player != null && player != itemPlayer) player.stop();
        player = itemPlayer;
        // The listener is set only on the playing row's player.
        if (listener != null) itemPlayer.setOnPlayerListener(listener);
        ArticleItem item = data.get(position);
        // the playable address (TikTokUtils signs it) goes to the player
        TikTokUtils.INSTANCE.optVideoInfo(context, item, url -> {
            // An empty address leaves the player stopped.
            if (url.isEmpty()) return;
            // post runs the loading on the player view's thread.
            itemPlayer.post(() -> {
                // Clears earlier media, so playobj(0) starts this item's single line.
                itemPlayer.mediaObjs.clear();
                VideoPlayObj obj = new VideoPlayObj();
                obj.setTitle(item.getTitle());
                VideoPlayObj.VideoLineItem line = new VideoPlayObj.VideoLineItem();
                line.setAddress(url);
                obj.getMediaItem().add(line);
                itemPlayer.addMediaObjs(obj);
                itemPlayer.playobj(0);
            });
        });
    }

    public void destory() {
        if (player != null) player.stop();
        player = null;
    }
}
