/*
 * Serializable wrapper around one post image address.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * An image of a post.
 */
public class AppImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String source;	//图片地址

	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
}
