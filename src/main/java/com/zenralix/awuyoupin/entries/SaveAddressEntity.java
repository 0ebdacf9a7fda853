/*
 * Adds one AppReceiver to BaseEntity, replaced whole on each setAppReceiver call.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppReceiver;

public class SaveAddressEntity extends BaseEntity {
    public AppReceiver getAppReceiver() {
        return appReceiver;
    }

    public void setAppReceiver(AppReceiver appReceiver) {
        this.appReceiver = appReceiver;
    }

    private AppReceiver appReceiver;
}
