/*
 * Binds a row in two calls: setData for the message, then setMsgLog with that message's audit log.
 */
package com.torvarex.project.yunfu.adapter

import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.torvarex.project.yunfu.model.OrgMsgOperationLogItem

/** A row of the organisation messages. */
interface OrgMsgItemHolder {
    fun setData(data: OrgMsgListItem)
    fun setMsgLog(msg: OrgMsgListItem, data: List<OrgMsgOperationLogItem>)
}
