/*
 * Adds one AppScreeningProduct to BaseEntity; each setter call replaces the previous reference,
 * and the getter hands back that same object.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppScreeningProduct;

public class AppScreeningProductEntity extends BaseEntity{
    public AppScreeningProduct getAppScreeningProduct() {
        return appScreeningProduct;
    }

    public void setAppScreeningProduct(AppScreeningProduct appScreeningProduct) {
        this.appScreeningProduct = appScreeningProduct;
    }

    private AppScreeningProduct appScreeningProduct;
}
