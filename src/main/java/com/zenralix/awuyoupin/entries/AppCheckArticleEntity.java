/*
 * Adds one AppCheckArticleBean to BaseEntity; getAppCheckArticle returns null until
 * setAppCheckArticle has stored a value.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppCheckArticleBean;

public class AppCheckArticleEntity extends BaseEntity {
    private AppCheckArticleBean appCheckArticle;

    public AppCheckArticleBean getAppCheckArticle() {
        return appCheckArticle;
    }

    public void setAppCheckArticle(AppCheckArticleBean appCheckArticle) {
        this.appCheckArticle = appCheckArticle;
    }
}
