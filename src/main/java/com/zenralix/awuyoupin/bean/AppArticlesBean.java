/*
 * Serializable data for one community post: its id, text, author display fields, counters and
 * image list. The counters are boxed Long values, so they read as null when never set. appImages
 * starts as an empty list rather than null.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A community post.
 */
public class AppArticlesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long articleId;
	private String title;
	private String content;
	private String path;	//详情页地址
	private String headPortrait;
	private String nickname;
	private String showTime;	//显示的发布时间
	/**
	 * Boxed count, so it must be checked before unboxing; for example, adding 1 to a null value
	 * throws NullPointerException.
	 */
	private Long favoriteMemberTotal;	//点赞数
	private Long reviewTotal;	//评论数
	/**
	 * The empty default holds only until setAppImages is called, because the setter stores
	 * whatever list it receives, including null.
	 */
	private List<AppImage> appImages = new ArrayList<AppImage>();	//帖子图片，列表页要求不为null

	public Long getArticleId() {
		return articleId;
	}
	public void setArticleId(Long articleId) {
		this.articleId = articleId;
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
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public Long getFavoriteMemberTotal() {
		return favoriteMemberTotal;
	}
	public void setFavoriteMemberTotal(Long favoriteMemberTotal) {
		this.favoriteMemberTotal = favoriteMemberTotal;
	}
	public Long getReviewTotal() {
		return reviewTotal;
	}
	public void setReviewTotal(Long reviewTotal) {
		this.reviewTotal = reviewTotal;
	}
	public List<AppImage> getAppImages() {
		return appImages;
	}
	public void setAppImages(List<AppImage> appImages) {
		this.appImages = appImages;
	}
}
