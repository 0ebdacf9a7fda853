/*
 * Adds one AppConfirmOrder to what BaseEntity holds, settable and readable through a plain getter
 * and setter pair.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppConfirmOrder;

public class AppBuildEntity extends BaseEntity {
    public AppConfirmOrder getAppConfirmOrder() {
        return appConfirmOrder;
    }

    public void setAppConfirmOrder(AppConfirmOrder appConfirmOrder) {
        this.appConfirmOrder = appConfirmOrder;
    }

    private AppConfirmOrder appConfirmOrder;
}
