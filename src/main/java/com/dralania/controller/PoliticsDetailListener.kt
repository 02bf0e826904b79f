package com.dralania.controller

import com.dralania.model.detail.PoliticsDetailResult

/** Hears a politics item's detail, or why it could not be had. */
interface PoliticsDetailListener {
    /**
     * From PoliticsListController, msg is the text "null" when the error has none.
     */
    fun getPoliticDetailError(msg: String)

    fun getPoliticDetailResult(result: PoliticsDetailResult)
}
