package com.lanmelor.interfaces;

/** Told whether a follow (or unfollow) went through. */
public interface ILanmeLorAttention {
    void updateAttention(boolean hasAttention);

    void updateAttentionError(String description);

    /**
     * Two failure forms: one with a text to show, one without.
     */
    void updateAttentionError();
}
