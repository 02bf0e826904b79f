package com.fenralia.app.newsmodule.addnewslike.v;

import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;

/** Hears how a like or unlike ended. */
public interface ILikesNumUpdate {
    void updateLikesNum(int value);

    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data);

    /**
     * The error arrives untyped, so check its kind before use.
     */
    void updateLikesFault(Object data);
}
