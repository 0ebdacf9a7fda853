/*
 * Carries one AppCommunityBean and a list of AppArticlesBean items together, adding both to what
 * BaseEntity holds.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppArticlesBean;
import com.zenralix.awuyoupin.bean.AppCommunityBean;

import java.util.List;

public class AppArticlesEntity  extends BaseEntity{
    private AppCommunityBean appArticleAd;

    public AppCommunityBean getAppArticleAd() {
        return appArticleAd;
    }

    public void setAppArticleAd(AppCommunityBean appArticleAd) {
        this.appArticleAd = appArticleAd;
    }

    public List<AppArticlesBean> getAppArticles() {
        return appArticles;
    }

    public void setAppArticles(List<AppArticlesBean> appArticles) {
        this.appArticles = appArticles;
    }

    /**
     * Kept by reference with no copy, so a caller's edits to the list show in later getAppArticles
     * calls.
     */
    private List<AppArticlesBean> appArticles;
}
