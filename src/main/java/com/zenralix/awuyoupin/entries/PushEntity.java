package com.zenralix.awuyoupin.entries;

/**
 * Push payload kept in pref "revierData": appCmd is logout, toArticle, toOrderList or
 * toSystemMessage.
 */
public class PushEntity extends BaseEntity {
    private String appCmd;
    private String orderSn;

    public String getAppCmd() {
        return appCmd;
    }

    public void setAppCmd(String appCmd) {
        this.appCmd = appCmd;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
