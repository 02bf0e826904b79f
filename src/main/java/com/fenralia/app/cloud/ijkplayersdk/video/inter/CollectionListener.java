package com.fenralia.app.cloud.ijkplayersdk.video.inter;

import android.view.View;

/** The player's favourite button was tapped. */
public interface CollectionListener {
    /**
     * v is the tapped view. position and type are whatever the player passes.
     */
    void onClick(View v, int position, int type);
}
