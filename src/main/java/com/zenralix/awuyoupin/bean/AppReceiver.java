/*
 * Holds one delivery address of the member: receiver and area ids, consignee, phone, area name,
 * street address, identity card number and a default flag. Its fields line up with the parameters
 * of HttpResult.addAddress and updateAddress.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * A delivery address.
 */
public class AppReceiver implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Names an address that already exists; updateAddress and deleteAddress send it, while
	 * addAddress sends none.
	 */
	private Long receiverId;
	private Long areaId;
	private String consignee;
	private String phone;
	private String areaName;
	private String address;
	private String identityCard;
	/**
	 * Boxed here, but addAddress and updateAddress take a primitive boolean and always post it as
	 * "true" or "false".
	 */
	private Boolean isDefault;

	public Long getReceiverId() {
		return receiverId;
	}
	public void setReceiverId(Long receiverId) {
		this.receiverId = receiverId;
	}
	public Long getAreaId() {
		return areaId;
	}
	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public Boolean getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}
}
