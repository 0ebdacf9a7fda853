/*
 * Adds a single AppCategory to BaseEntity; the field stays null until setAppCategory is called.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppCategory;

public class AppCategoryEntity extends BaseEntity {
    public AppCategory getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(AppCategory appCategory) {
        this.appCategory = appCategory;
    }

    private AppCategory appCategory;
}
