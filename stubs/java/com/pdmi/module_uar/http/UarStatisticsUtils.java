// Stand-in for a publisher's reading-statistics SDK (com.pdmi.module_uar, not served): an analytics
// service, not rebuilt; it reports nothing.
package com.pdmi.module_uar.http;

import com.pdmi.module_uar.bean.param.PageInfoBean;

public class UarStatisticsUtils {
    public static void statisticsBrowseOpen(PageInfoBean page, Object extra) {
    }

    public static void statisticsBrowseClose(PageInfoBean page, float scrollProp, double durationSec) {
    }

    public static void statisticsBrowseShare(PageInfoBean page) {
    }

    public static void statisticsBrowseLike(boolean like, PageInfoBean page) {
    }

    public static void statisticsBrowseComment(PageInfoBean page) {
    }
}
