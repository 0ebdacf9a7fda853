/*
 * Adds one AppCart to BaseEntity, which stays null until setAppCart stores a reference.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppCart;

public class CartAddEntity extends BaseEntity {
    public AppCart getAppCart() {
        return appCart;
    }

    public void setAppCart(AppCart appCart) {
        this.appCart = appCart;
    }

    private AppCart appCart;
}
