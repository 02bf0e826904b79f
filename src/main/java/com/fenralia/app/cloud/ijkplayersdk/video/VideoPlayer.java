// Plain stand-in for the video module's player (a player is not rebuilt here): its favourite button's
// state and listener.
package com.fenralia.app.cloud.ijkplayersdk.video;

import com.fenralia.app.cloud.ijkplayersdk.video.inter.CollectionListener;

public class VideoPlayer {
    public void setCollectionchecked(boolean checked) {
    }

    public void setonCollectionListener(CollectionListener listener) {
    }
}
