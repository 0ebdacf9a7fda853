/*
 * Adds a list of MessageBean items to BaseEntity.
 */
package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.MessageBean;

import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageEntity extends BaseEntity{
    /**
     * Starts null and keeps whatever list the setter receives, with no copy, so a caller's edits
     * stay visible here.
     */
    private  List<MessageBean> appSystemMessages ;

    public List<MessageBean> getAppSystemMessages() {
        return appSystemMessages;
    }

    public void setAppSystemMessages(List<MessageBean> appSystemMessages) {
        this.appSystemMessages = appSystemMessages;
    }
}
