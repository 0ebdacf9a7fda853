/*
 * Serializable pairing of a serial string with a list of order items, both set together by the
 * only constructor; the list reference is stored as given, and the getter returns that same
 * reference.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

public class EumlvBean  implements Serializable{
	
	/**
	 * 集合实体
	 */
	private static final long serialVersionUID = -7358685543469779429L;
	
	private List<AppOrderItem> appOrderItems;
	
	private String sn;
	
	public EumlvBean(String sn,List<AppOrderItem> appOrderItems){
		this.appOrderItems = appOrderItems;
		this.sn = sn;
	}

	public List<AppOrderItem> getAppOrderItems() {
		return appOrderItems;
	}

	public void setAppOrderItems(List<AppOrderItem> appOrderItems) {
		this.appOrderItems = appOrderItems;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
	
	

}
