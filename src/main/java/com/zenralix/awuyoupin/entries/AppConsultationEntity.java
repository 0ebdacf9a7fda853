/*
 * Adds a list of AppConsultationBean items to BaseEntity, stored as the caller's own list
 * reference with no copy or null check.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppConsultationBean;

import java.util.List;

public class AppConsultationEntity extends BaseEntity {
    public List<AppConsultationBean> getAppConsultations() {
        return appConsultations;
    }

    public void setAppConsultations(List<AppConsultationBean> appConsultations) {
        this.appConsultations = appConsultations;
    }

    private List<AppConsultationBean> appConsultations;
}
