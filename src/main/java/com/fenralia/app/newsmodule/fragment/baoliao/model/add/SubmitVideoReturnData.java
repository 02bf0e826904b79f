package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

import java.util.List;

/** The video server's answer to an upload. */
public class SubmitVideoReturnData {
    private boolean state;
    /**
     * Null when the reply lacks it. Check state before reading.
     */
    private List<VideoReturnData> data;

    public boolean isState() {
        return state;
    }

    public List<VideoReturnData> getData() {
        return data;
    }
}
