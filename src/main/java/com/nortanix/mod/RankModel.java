package com.nortanix.mod;

/** A member in the study ranking. */
public class RankModel {
    public String avatar;
    public String nickName;
    /**
     * A string, as the reply gives it; it is not parsed as a number.
     */
    public String studyintegral;
    public String groupname;
}
