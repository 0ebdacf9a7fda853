/*
 * Adds one AppReceiverMax to BaseEntity, exposed through a getter and setter that put no checks on
 * the value.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppReceiverMax;

public class AppReceiverMaxEntity extends BaseEntity {
    public AppReceiverMax getAppReceiverMax() {
        return appReceiverMax;
    }

    public void setAppReceiverMax(AppReceiverMax appReceiverMax) {
        this.appReceiverMax = appReceiverMax;
    }

    private AppReceiverMax appReceiverMax;
}
