// Plain stand-in for the in-list video player (the video module's player is not rebuilt here): it
// keeps which row's video would play and plays nothing.
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;

/**
 * Keeps one Player for its whole life; the other calls take their arguments and change nothing.
 */
public class VideoListPlayerUtil {
    private final Player player = new Player();

    public VideoListPlayerUtil(Activity activity, ListView listView) {
    }

    public VideoListPlayerUtil(Activity activity, androidx.recyclerview.widget.RecyclerView listView) {
    }

    public void setPlayerContainer(View view, ViewGroup container, boolean hasGoods, View.OnClickListener detailClick) {
    }

    public void setVideoDetail(String catalogId, ArticleItem item) {
    }

    public void stopPlay() {
    }

    public void onDestroy() {
    }

    /**
     * Always the same Player instance.
     */
    public Player getPlayer() {
        return player;
    }

    public static class Player {
        /**
         * Never set here; callers read and write it.
         */
        public boolean pagePause;

        public void adResume() {
        }

        public void pause() {
        }

        /**
         * Always 0 here.
         */
        public long getcurrentPlayPosition() {
            return 0;
        }
    }
}
