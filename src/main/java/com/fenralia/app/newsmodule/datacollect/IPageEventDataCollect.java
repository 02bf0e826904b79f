package com.fenralia.app.newsmodule.datacollect;

/** Statistics of a detail screen's time on screen. */
public interface IPageEventDataCollect {
    void collectPageStart();

    void collectPageBeat();

    void collectPageDestroy();

    /**
     * Stops the beats alone. collectPageDestroy is a separate call.
     */
    void stopCollectPageBeat();
}
