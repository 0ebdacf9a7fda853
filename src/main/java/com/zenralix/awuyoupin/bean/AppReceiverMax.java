/*
 * Serializable answer for the receiver-address list. It carries the address entries plus a maximum
 * count, a list status code, a message and a flag saying whether saving is allowed.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

public class AppReceiverMax implements Serializable{

	private static final long serialVersionUID = -144226963014019129L;
	
	/**
	 * The upper-case field name makes the accessors getMAX_RECEIVER_COUNT and
	 * setMAX_RECEIVER_COUNT, so anything mapping by property name sees that spelling.
	 */
	private Integer MAX_RECEIVER_COUNT;    //最大的收货地址数量
	private Integer receiverListStates;   //收货列表的状态
	private Boolean isSave;     //新增或保存按钮是否可用
	private String receiverListMsg; //收货信息列表的msg
	/**
	 * Not initialised, so this list is null until set.
	 */
	private List<AppReceiver> appReceivers; //收货地址列表
	
	public Integer getMAX_RECEIVER_COUNT() {
		return MAX_RECEIVER_COUNT;
	}
	public void setMAX_RECEIVER_COUNT(Integer mAX_RECEIVER_COUNT) {
		MAX_RECEIVER_COUNT = mAX_RECEIVER_COUNT;
	}
	public Integer getReceiverListStates() {
		return receiverListStates;
	}
	public void setReceiverListStates(Integer receiverListStates) {
		this.receiverListStates = receiverListStates;
	}
	public Boolean getIsSave() {
		return isSave;
	}
	public void setIsSave(Boolean isSave) {
		this.isSave = isSave;
	}
	public String getReceiverListMsg() {
		return receiverListMsg;
	}
	public void setReceiverListMsg(String receiverListMsg) {
		this.receiverListMsg = receiverListMsg;
	}
	public List<AppReceiver> getAppReceivers() {
		return appReceivers;
	}
	public void setAppReceivers(List<AppReceiver> appReceivers) {
		this.appReceivers = appReceivers;
	}
	
	
}
