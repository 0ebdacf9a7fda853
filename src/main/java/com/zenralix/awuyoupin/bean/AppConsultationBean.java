/*
 * Serializable summary of one feedback entry: its id, text, and creation date as a string.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * One feedback (consultation) of the member.
 */
public class AppConsultationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so an unset id reads as null rather than 0.
	 */
	private Long consultationId;
	private String content;
	/**
	 * Kept as the text it arrived with; nothing here parses it.
	 */
	private String createDate;

	public Long getConsultationId() {
		return consultationId;
	}
	public void setConsultationId(Long consultationId) {
		this.consultationId = consultationId;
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
