/*
 * Holds a single AppMonthBill, not a collection, on top of BaseEntity, through a plain getter and
 * setter.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.AppMonthBill;

public class BillListEntity extends BaseEntity{
    private AppMonthBill appMonthBill;

    public AppMonthBill getAppMonthBill() {
        return appMonthBill;
    }

    public void setAppMonthBill(AppMonthBill appMonthBill) {
        this.appMonthBill = appMonthBill;
    }
}
