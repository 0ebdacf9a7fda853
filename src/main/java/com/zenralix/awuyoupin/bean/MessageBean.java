/*
 * Holds one system message: id, title, body text and creation time.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * A system message.
 */
public class MessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	private String content;
	/**
	 * Kept as the text the server sends, so no date parsing or time zone is applied here.
	 */
	private String createDate;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
