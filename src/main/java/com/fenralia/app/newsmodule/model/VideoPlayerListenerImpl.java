package com.fenralia.app.newsmodule.model;

/** Told of the player's events; a screen overrides those it follows. */
public class VideoPlayerListenerImpl {
    /**
     * Both hooks are empty, so nothing happens unless a screen overrides one.
     */
    public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
    }

    public void onVideoTimeUpdate(int currentTime, int totelTime) {
    }
}
