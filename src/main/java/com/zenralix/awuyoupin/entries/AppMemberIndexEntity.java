/*
 * Adds one AppMemberIndex to BaseEntity; the setter accepts null, and the getter then returns null
 * as well.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppMemberIndex;

public class AppMemberIndexEntity extends BaseEntity {
    public AppMemberIndex getAppMemberIndex() {
        return appMemberIndex;
    }

    public void setAppMemberIndex(AppMemberIndex appMemberIndex) {
        this.appMemberIndex = appMemberIndex;
    }

    private AppMemberIndex appMemberIndex;
}
