package com.torvarex.project.yunfu.model;

import java.util.List;

/**
 * An organisation message: a join request (msgType 1) from the applicant (name, picture, real name,
 * mobile, party member "1", the organisation), its state (userStatus 1 agreed, 2 refused, 3 waiting),
 * whether it is unread, and its audit log (newest first).
 */
public class OrgMsgListItem {
    public String nickName;
    public String imgUrl;
    public boolean waitRead;
    public String realName;
    public String mobile;
    /**
     * "1" marks a party member; it is a string, not a boolean.
     */
    public String ofParty;
    public String orgName;
    /**
     * A string: "1", "2" or "3".
     */
    public String userStatus;
    public int msgType;
    /**
     * May be null or empty when a message has no audit yet.
     */
    public List<OrgMsgOperationLogItem> logs;
}
