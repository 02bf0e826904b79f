package com.fenralia.app.model.interfaces;

/** Something that takes comments, by its id. */
public interface ICommentObj {
    /**
     * The id that comments are filed under. ArticleItem returns its own article id.
     */
    long getId();
}
