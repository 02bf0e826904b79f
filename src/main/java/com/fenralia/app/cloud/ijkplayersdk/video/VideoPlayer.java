// Plain stand-in for the video module's player (a player is not rebuilt here): its favourite button's
// state and listener, and what a page hands it to play (kept, not played).
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.view.View;

import com.fenralia.app.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.fenralia.app.newsmodule.model.VideoPlayObj;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer {
    public final List<VideoPlayObj> mediaObjs = new ArrayList<>();

    public List<VideoPlayObj> getMediaObjs() {
        return mediaObjs;
    }

    public void addMediaObjs(VideoPlayObj obj) {
        mediaObjs.add(obj);
    }

    public void playVideobj(int index) {
    }

    public void stop() {
    }

    public void setErrorViewVisible(int visibility) {
    }

    public void setvideoQualityTitleViseble(int visibility) {
    }

    public void setTopControlViewVisible(int visibility) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void showVideoTitle() {
    }

    public void setPoster(String url) {
    }

    public void setCollectionBtnVisible(boolean visible) {
    }

    public void setShareBtnVisible(boolean visible) {
    }

    public void setPosterClickListener(View.OnClickListener listener) {
    }

    public void resume_button_playstatus() {
    }

    public void showLoadingView() {
    }

    public void setCollectionchecked(boolean checked) {
    }

    public void setonCollectionListener(CollectionListener listener) {
    }
}
