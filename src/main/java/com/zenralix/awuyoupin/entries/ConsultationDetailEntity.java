/*
 * Adds one AppAdviseDeatilBean to BaseEntity under the property name appConsultationDetail, with
 * the getter and setter named to match the field.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppAdviseDeatilBean;

public class ConsultationDetailEntity extends BaseEntity {
    public AppAdviseDeatilBean getAppConsultationDetail() {
        return appConsultationDetail;
    }

    public void setAppConsultationDetail(AppAdviseDeatilBean appConsultationDetail) {
        this.appConsultationDetail = appConsultationDetail;
    }

    private AppAdviseDeatilBean appConsultationDetail;

}
