/*
 * Adds one AppGuidePage to BaseEntity through a getter and setter that read and write the same
 * field.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppGuidePage;

public class AppGuidePageEntity extends BaseEntity {
    public AppGuidePage getAppGuidePage() {
        return appGuidePage;
    }

    public void setAppGuidePage(AppGuidePage appGuidePage) {
        this.appGuidePage = appGuidePage;
    }

    private AppGuidePage appGuidePage;
}
