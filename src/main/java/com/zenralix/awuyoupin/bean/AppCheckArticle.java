/*
 * Serializable pair of Boolean flags, isFavorite and isMe, with plain accessors; a flag never set
 * reads as null, not false.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class AppCheckArticle implements Serializable {

	private static final long serialVersionUID = 5260818740799511922L;
	
	private Boolean isFavorite;
	private Boolean isMe;
	public Boolean getIsFavorite() {
		return isFavorite;
	}
	public void setIsFavorite(Boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	public Boolean getIsMe() {
		return isMe;
	}
	public void setIsMe(Boolean isMe) {
		this.isMe = isMe;
	}
	
}
