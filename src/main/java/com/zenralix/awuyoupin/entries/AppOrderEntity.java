/*
 * Adds one AppOrder to BaseEntity, which stays null until setAppOrder stores a reference.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppOrder;

public class AppOrderEntity extends BaseEntity {
    public AppOrder getAppOrder() {
        return appOrder;
    }

    public void setAppOrder(AppOrder appOrder) {
        this.appOrder = appOrder;
    }

    private AppOrder appOrder;
}
