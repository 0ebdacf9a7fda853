/*
 * Adds a list of AppBrowseItem entries to BaseEntity; the list reference passes through unchanged,
 * including when it is null or empty.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppBrowseItem;

import java.util.List;

public class BroweEntity extends BaseEntity{
    public List<AppBrowseItem> getAppBrowseItems() {
        return appBrowseItems;
    }

    public void setAppBrowseItems(List<AppBrowseItem> appBrowseItems) {
        this.appBrowseItems = appBrowseItems;
    }

    private List<AppBrowseItem> appBrowseItems;

}
