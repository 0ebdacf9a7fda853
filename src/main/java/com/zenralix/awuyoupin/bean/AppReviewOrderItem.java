/*
 * Carries the score, text and uploaded picture addresses for one reviewed order item, keyed by
 * reviewId. The empty constructor leaves every field null; the other one fills all four.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The review of one order item, sent as JSON inside AppReviewOrder.
 */
public class AppReviewOrderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long reviewId;
	private Integer score;
	private String content;
	private List<String> sources;	//上传后的图片地址

	public AppReviewOrderItem() {
	}

	/**
	 * Takes primitive long and int, which are boxed into the fields, so an item built this way
	 * never has a null id or score; the sources list is stored as given.
	 */
	public AppReviewOrderItem(long reviewId, int score, String content, List<String> sources) {
		this.reviewId = reviewId;
		this.score = score;
		this.content = content;
		this.sources = sources;
	}

	public Long getReviewId() {
		return reviewId;
	}
	public void setReviewId(Long reviewId) {
		this.reviewId = reviewId;
	}
	public Integer getScore() {
		return score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<String> getSources() {
		return sources;
	}
	public void setSources(List<String> sources) {
		this.sources = sources;
	}
}
