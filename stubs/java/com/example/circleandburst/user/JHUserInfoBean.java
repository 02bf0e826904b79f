// Stand-in for the partner sign-in SDK's user (com.example.circleandburst, not served): the fields the
// app copies into it.
package com.example.circleandburst.user;

public class JHUserInfoBean {
    public String avatar;
    public String cmsAccessToken;
    public String mobile;
    public String nickname;
    public String platform;
    public String redites;
    public String token;
    public String userid;
    public String username;
}
