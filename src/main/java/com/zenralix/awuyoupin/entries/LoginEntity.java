/*
 * Adds one AppMember to BaseEntity; getAppMember returns null until the setter runs.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppMember;

public class LoginEntity extends BaseEntity{
    private AppMember appMember;

    public AppMember getAppMember() {
        return appMember;
    }

    public void setAppMember(AppMember appMember) {
        this.appMember = appMember;
    }
}
