// Plain stand-in for the video module's multi-window player (a player is not rebuilt here): the
// state the pages read and write, and a player that plays nothing.
package com.fenralia.app.cloud.ijkplayersdk.video;

public class MultiVideoMannager {
    /**
     * A single instance, created when the class loads, and getInstace() always returns it.
     */
    private static final MultiVideoMannager instance = new MultiVideoMannager();
    /**
     * Shared by every page, so one page's change is seen by all.
     */
    public boolean isHiden;
    public boolean isHandPause;

    public static MultiVideoMannager getInstace() {
        return instance;
    }

    /** The player of a multi-video component. */
    public static class MultiVideoPlayer {
        public void outFullScreen() {
        }

        public void onStart() {
        }

        public void onPause() {
        }
    }
}
