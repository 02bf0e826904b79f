package com.dralania.model.detail

import com.dralania.model.IPoliticsDetail

/** The reply with one politics item: {"state", "data": PoliticsDetail}. */
class PoliticsDetailResult {
    /**
     * Fields the reply leaves out keep these defaults. data is an empty item, never null.
     */
    var isState = false
    var data = PoliticsDetail()
}

/**
 * A politics item: status 1 is public; operationStatus "4" is finished; score is the publisher's
 * rating (0: none yet).
 */
class PoliticsDetail : IPoliticsDetail {
    var id: Long = 0
    var status = 0
    var userId: String? = null
    var title: String? = null
    var content: String? = null
    var url: String? = null
    var logo: String? = null
    var operationStatus: String? = null
    /**
     * Null when the reply carries no progress steps.
     */
    var interactionprocessList: List<PoliticsProcess>? = null
    /**
     * Null when the reply carries no replies.
     */
    var interactionReplyDtoList: List<PoliticsReply>? = null
    var praiseCount: Long = 0
    var commentCount_format: String? = null
    /**
     * 0 until the publisher has rated.
     */
    var score = 0
}

/** A step of the item's handling. */
class PoliticsProcess : IPoliticsDetail {
    var content: String? = null
    var time: String? = null
}

/** An official's reply to the item. */
class PoliticsReply : IPoliticsDetail {
    var author: String? = null
    var content: String? = null
}
