/*
 * Serializable feedback entry that nests its replies as instances of this same class, so one type
 * represents the whole thread.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A feedback entry with its replies, which have the same shape.
 */
public class AppAdviseDeatilBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;	//回复人
	private String createDate;
	private String content;
	/**
	 * Each reply is itself an AppAdviseDeatilBean and may carry a further reply list; the field
	 * stays null until it is set.
	 */
	private List<AppAdviseDeatilBean> appReplyConsultations;	//回复列表

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<AppAdviseDeatilBean> getAppReplyConsultations() {
		return appReplyConsultations;
	}
	public void setAppReplyConsultations(List<AppAdviseDeatilBean> appReplyConsultations) {
		this.appReplyConsultations = appReplyConsultations;
	}
}
