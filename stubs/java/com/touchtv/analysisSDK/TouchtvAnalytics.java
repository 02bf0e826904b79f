// Stand-in for a reading-statistics SDK (com.touchtv.analysisSDK, not served): an analytics service,
// not rebuilt; it reports nothing.
package com.touchtv.analysisSDK;

public class TouchtvAnalytics {
    private static final TouchtvAnalytics instance = new TouchtvAnalytics();

    public static TouchtvAnalytics getInstance() {
        return instance;
    }

    public void readNews(String id) {
    }
}
