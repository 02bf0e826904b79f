package com.fenralia.app.newsmodule.utils;

/** The actions offered on a comment. */
public class CommentPopFactroy {
    /**
     * Each action is its own method, so a listener must handle all five, delete included.
     */
    public interface OnSelectListener {
        void onCopy();

        void onShare();

        void onSharePoster();

        void onReply();

        void onDelete();
    }
}
