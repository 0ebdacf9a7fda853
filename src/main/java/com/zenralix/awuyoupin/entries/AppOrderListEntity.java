/*
 * Adds a list of AppOrderList items to BaseEntity; the list is kept by reference, so a caller's
 * edits show through getAppOrderLists.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppOrderList;

import java.util.List;

public class AppOrderListEntity extends BaseEntity {
    public List<AppOrderList> getAppOrderLists() {
        return appOrderLists;
    }

    public void setAppOrderLists(List<AppOrderList> appOrderLists) {
        this.appOrderLists = appOrderLists;
    }

    private List<AppOrderList> appOrderLists;
}
