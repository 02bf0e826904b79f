package com.fenralia.app.newsmodule.model

import com.chad.library.adapter.base.entity.SectionEntity

/** A row of the browsing history: a day's head, or an article read that day. */
class HistorySectionBean : SectionEntity<HistorySectionBean.HistoryItem> {
    /**
     * A day's head row, showing the text.
     */
    constructor(header: String) : super(true, header)
    constructor(item: HistoryItem) : super(item)

    /** An article read: its title, url and type ("5" a video), and whether it is being edited or picked. */
    class HistoryItem(val title: String?, val url: String?, val type: String?, val date: String) {
        // These flags are plain fields, so Gson stores them in the saved history along with the
        // item.
        var isEdit = false
        var isSelect = false
    }
}
