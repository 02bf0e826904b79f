package com.torvarex.project.yunfu.adapter

/** The organisation messages' entry of the message home: how many are unread. */
class OrgMsgHome(val msgCount: Int)
