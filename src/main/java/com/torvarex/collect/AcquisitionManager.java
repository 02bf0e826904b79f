// Plain stand-in for the reading-statistics collector (an analytics service, not rebuilt here): it
// keeps nothing and sends nothing.
package com.torvarex.collect;

import com.fenralia.app.user.model.UserInfo;

public class AcquisitionManager {
    /**
     * The single instance, made when the class loads.
     */
    private static final AcquisitionManager instance = new AcquisitionManager();

    public static AcquisitionManager getInstance() {
        return instance;
    }

    /**
     * Does nothing with its arguments, so any of them may be null.
     */
    public void collect(UserInfo userInfo, String tenantId, String url, String title, String content) {
    }
}
