// Plain stand-in for the video module's multi-window player (a player is not rebuilt here): the
// broadcast actions the pages listen for.
package com.fenralia.app.cloud.ijkplayersdk.video;

public class MultiUtils {
    /**
     * Broadcast action names; senders and receivers must use exactly these strings.
     */
    public static final String outFullbord = "com.fenralia.app.multivideo.outFullScreen";
    public static final String closeThe = "com.fenralia.app.multivideo.close";
}
