// Stand-in for a publisher's reading-statistics SDK (com.pdmi.module_uar, not served): a page's facts.
package com.pdmi.module_uar.bean.param;

public class PageInfoBean {
    private String channelId;
    private String contentId;
    private int contentType;
    private String pubTime;
    private String title;
    private String url;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
