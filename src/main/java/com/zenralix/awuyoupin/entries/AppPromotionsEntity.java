/*
 * Adds a list of AppPromotion items to BaseEntity, stored exactly as passed, whether empty, null
 * or shared with the caller.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppPromotion;

import java.util.List;

public class AppPromotionsEntity extends BaseEntity {
    public List<AppPromotion> getAppPromotions() {
        return appPromotions;
    }

    public void setAppPromotions(List<AppPromotion> appPromotions) {
        this.appPromotions = appPromotions;
    }

    private List<AppPromotion> appPromotions;
}
