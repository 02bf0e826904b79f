package com.torvarex.project.yunfu.model;

/** A member of the user's organisations: name and picture. */
public class QueryMemberItem {
    public String nickname;
    public String avatar;
}
