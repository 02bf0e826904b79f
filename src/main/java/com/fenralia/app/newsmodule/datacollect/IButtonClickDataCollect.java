/*
 * Declares what a detail screen reports about its buttons: a setup call, then one call per
 * comment, forward, like or follow, each carrying the content's id and what was done.
 */
package com.fenralia.app.newsmodule.datacollect;

/** Statistics of a detail screen's buttons. */
public interface IButtonClickDataCollect {
    void initButtonClick();

    void collectComment(String contentId, String appUniqueCode, String commentContent);

    void collectForward(String contentId, String appUniqueCode, String title, String content, String image, String url);

    void collectLike(boolean isLike, String contentId, String appUniqueCode);

    void collectAttention(boolean isAttention, String userId, String contentId);
}
