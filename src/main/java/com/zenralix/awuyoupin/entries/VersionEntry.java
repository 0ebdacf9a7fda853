/*
 * Adds one VersionBean to BaseEntity, exposed as appVersion through a getter and setter.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.VersionBean;

public class VersionEntry extends BaseEntity{
    public VersionBean getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(VersionBean appVersion) {
        this.appVersion = appVersion;
    }

    private VersionBean appVersion;
}
