/*
 * Holds the same two nullable Boolean flags as AppCheckArticle, but declares no serialVersionUID,
 * so the JVM derives one from the class shape.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class AppCheckArticleBean implements Serializable{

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
