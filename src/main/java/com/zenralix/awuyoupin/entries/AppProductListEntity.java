/*
 * Adds a list of AppProductList items to BaseEntity; the getter returns null rather than an empty
 * list until the setter runs.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppProductList;

import java.util.List;

public class AppProductListEntity extends BaseEntity {
    public List<AppProductList> getAppProductLists() {
        return appProductLists;
    }

    public void setAppProductLists(List<AppProductList> appProductLists) {
        this.appProductLists = appProductLists;
    }

    private List<AppProductList> appProductLists;
}
