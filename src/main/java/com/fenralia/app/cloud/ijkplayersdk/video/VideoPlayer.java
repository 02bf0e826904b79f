// Plain stand-in for the video module's player (a player is not rebuilt here): a black view with a
// share button that keeps what it is given to play and whether it would be playing; it plays
// nothing, and has no favourite button (its setters for one do nothing).
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends FrameLayout {
    /**
     * Filled in order by addMediaObjs; the class itself never reads it back.
     */
    public final List<MediaVideoObj> mediaObjs = new ArrayList<>();
    public boolean pagePause;
    public final ControlBar controlBarViewControl;
    private boolean playing;
    /**
     * The index last given to playobj; it stays -1 until one is given, and while it is -1 resume
     * leaves the player stopped.
     */
    private int playing_index = -1;

    /** The control bar's buttons. */
    public static class ControlBar {
        public final View shareIco;

        ControlBar(View shareIco) {
            this.shareIco = shareIco;
        }
    }

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        TextView share = new TextView(context);
        // The label is fixed text set here, not taken from a resource.
        share.setText("分享");
        share.setTextColor(0xFFFFFFFF);
        // END gravity puts the share label at the top trailing corner of the frame.
        addView(share, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        // Callers reach the share label through controlBarViewControl.shareIco.
        controlBarViewControl = new ControlBar(share);
    }

    public void addMediaObjs(MediaVideoObj obj) {
        mediaObjs.add(obj);
    }

    public void playobj(int index) {
        // Stores the index as given and sets the playing flag; isPlaying reports that flag.
        playing_index = index;
        playing = true;
    }

    public void playVideobj(int index) {
        playobj(index);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        // Plays again only if some index was ever chosen; stop and pause keep the index, so resume
        // after either one sets playing back to true.
        playing = playing_index >= 0;
    }

    public void stop() {
        playing = false;
    }

    /**
     * The position is ignored, and getcurrentPlayPosition always reports 0.
     */
    public void seek(int position) {
    }

    public long getcurrentPlayPosition() {
        return 0;
    }

    /**
     * This setter and every method below it return without any effect, so callers can call them in
     * any order.
     */
    public void setOnPlayerListener(VideoPlayerListenerImpl listener) {
    }

    public void setCollectionchecked(boolean checked) {
    }

    public void setonCollectionListener(CollectionListener listener) {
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
}
