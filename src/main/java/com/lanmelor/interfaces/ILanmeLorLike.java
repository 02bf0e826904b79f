package com.lanmelor.interfaces;

/** Told whether a like (or unlike) went through. */
public interface ILanmeLorLike {
    /**
     * liked is the state after the call: true when the item is now liked.
     */
    void likeResult(boolean liked);

    void likeFailed(String message);
}
