/*
 * Serializable data holder for one ad: a title, the image address and the link opened on click.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * An ad: its image and the page it opens.
 */
public class AppAd implements Serializable {

	/**
	 * An explicit serialVersionUID stops Java serialization from deriving one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String path;	//图片地址
	private String url;	//点击打开的地址

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
