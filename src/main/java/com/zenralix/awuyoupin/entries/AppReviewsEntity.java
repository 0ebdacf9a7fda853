/*
 * Adds a list of AppReview items to BaseEntity; setAppReviews replaces the whole list rather than
 * merging entries.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppReview;

import java.util.List;

public class AppReviewsEntity extends BaseEntity {
    public List<AppReview> getAppReviews() {
        return appReviews;
    }

    public void setAppReviews(List<AppReview> appReviews) {
        this.appReviews = appReviews;
    }

    private List<AppReview> appReviews;
}
