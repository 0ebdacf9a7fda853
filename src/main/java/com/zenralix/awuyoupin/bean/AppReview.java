/*
 * Describes one review the member has written: the product it belongs to, its text, a score and
 * the addresses of its pictures.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One of the member's reviews.
 */
public class AppReview implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reuses the product card type, so a review brings the product's id, image and prices along
	 * with it.
	 */
	private AppProductList appProductList;
	private String content;
	private String scoreContent;
	private Integer score;	//星级0-5
	/**
	 * One picture address per string; the field stays null until set.
	 */
	private List<String> sources;	//图片地址

	public AppProductList getAppProductList() {
		return appProductList;
	}
	public void setAppProductList(AppProductList appProductList) {
		this.appProductList = appProductList;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getScoreContent() {
		return scoreContent;
	}
	public void setScoreContent(String scoreContent) {
		this.scoreContent = scoreContent;
	}
	public Integer getScore() {
		return score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public List<String> getSources() {
		return sources;
	}
	public void setSources(List<String> sources) {
		this.sources = sources;
	}
}
