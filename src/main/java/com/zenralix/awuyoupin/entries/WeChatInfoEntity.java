/*
 * Maps the WeChat user-info reply. Unknown keys are ignored through the base class, so only
 * nickname, sex and headimgurl are kept.
 */
package com.zenralix.awuyoupin.entries;

/**
 * WeChat user info reply (raw WeChat JSON); sex is "1" male, "2" female.
 */
public class WeChatInfoEntity extends BaseEntity {
    private String nickname;
    /**
     * Stays a string, matching the sex parameter of HttpResult.authlogin, which sends it on
     * unchanged.
     */
    private String sex;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
