package com.torvarex.project.yunfu.model;

/** A step of a request's audit: applied, or agreed (oprationType 1) or refused (2) by the user, at the time. */
public class OrgMsgOperationLogItem {
    /**
     * Held as text, so the codes are the strings "1" and "2".
     */
    public String oprationType;
    public String oprationTime;
    public String userName;
}
