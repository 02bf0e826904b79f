// Stand-in for a publisher's reading-statistics SDK (com.pdmi.module_uar, not served): a page's facts,
// which the stand-in statistics (UarStatisticsUtils) report nowhere, so none is kept.
package com.pdmi.module_uar.bean.param;

public class PageInfoBean {
    public void setChannelId(String channelId) {
    }

    public void setContentId(String contentId) {
    }

    public void setContentType(int contentType) {
    }

    public void setPubTime(String pubTime) {
    }

    public void setTitle(String title) {
    }

    public void setUrl(String url) {
    }
}
