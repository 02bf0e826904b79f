package com.fenralia.app.newsmodule.fragment.baoliao.model.polotics;

import java.util.List;

/** The content platform's answer to an image upload: state 200 and the stored images' ids. */
public class PoliticsSubmitImageReturnData {
    private int state;
    private String message;
    /**
     * Gson leaves data, and its list, null when the reply omits them. Check before reading ids.
     */
    private Data data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Long> returnIDs;

        public List<Long> getReturnIDs() {
            return returnIDs;
        }
    }
}
