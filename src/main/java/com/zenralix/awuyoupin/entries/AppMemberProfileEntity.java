/*
 * Adds one AppMemberProfile to BaseEntity, held in a private field that within this class only its
 * getter and setter touch.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppMemberProfile;

public class AppMemberProfileEntity extends BaseEntity {
    public AppMemberProfile getAppMemberProfile() {
        return appMemberProfile;
    }

    public void setAppMemberProfile(AppMemberProfile appMemberProfile) {
        this.appMemberProfile = appMemberProfile;
    }

    private AppMemberProfile appMemberProfile;
}
