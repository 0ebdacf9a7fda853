/*
 * Adds a list of CategoriesBean items to BaseEntity.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.CategoriesBean;

import java.util.List;

public class CategoriesEntity extends BaseEntity {
    public List<CategoriesBean> getAppArticleCategories() {
        return appArticleCategories;
    }

    public void setAppArticleCategories(List<CategoriesBean> appArticleCategories) {
        this.appArticleCategories = appArticleCategories;
    }

    /**
     * Package-private, so other classes in this package can read or replace the list without going
     * through the setter.
     */
    List<CategoriesBean> appArticleCategories;


}
