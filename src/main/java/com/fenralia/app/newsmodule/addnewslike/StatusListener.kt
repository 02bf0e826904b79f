package com.fenralia.app.newsmodule.addnewslike

import com.fenralia.app.model.SupportReciver

/** Hears whether the user likes the article (null: it could not be told). */
interface StatusListener {
    /**
     * Null means the status could not be read. It does not mean the user does not like the
     * article.
     */
    fun resultStatus(likeData: SupportReciver?)
}
