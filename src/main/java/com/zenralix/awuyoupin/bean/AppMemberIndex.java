/*
 * Serializable summary for the member's personal page. It holds three order counts by status, a
 * new-comment indicator, the cart count, a QR code and its image path, the nickname, the avatar
 * and the points. Every numeric field is boxed, so any of them reads as null when never set. Each
 * one therefore needs a null check before arithmetic or unboxing.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * Summary shown on the "mine" page.
 */
public class AppMemberIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer waitingPaymentOrderCount;	//待付款
	private Integer waitingShippingOrderCount;	//待发货
	private Integer waitingCommentOrderCount;	//待评价
	/**
	 * Kept as an Integer rather than a Boolean, so readers compare its number instead of testing
	 * it as true or false.
	 */
	private Integer hasArticleReview;	//社区有新评论
	private Integer cartQuantity;
	/**
	 * Set independently of qrCode; nothing here keeps the two consistent.
	 */
	private String qrCodePath;
	private String qrCode;
	private String nickname;
	private String headPortrait;
	/**
	 * Boxed Long, the same type as the point field in AppBill.
	 */
	private Long point;

	public Integer getWaitingPaymentOrderCount() {
		return waitingPaymentOrderCount;
	}
	public void setWaitingPaymentOrderCount(Integer waitingPaymentOrderCount) {
		this.waitingPaymentOrderCount = waitingPaymentOrderCount;
	}
	public Integer getWaitingShippingOrderCount() {
		return waitingShippingOrderCount;
	}
	public void setWaitingShippingOrderCount(Integer waitingShippingOrderCount) {
		this.waitingShippingOrderCount = waitingShippingOrderCount;
	}
	public Integer getWaitingCommentOrderCount() {
		return waitingCommentOrderCount;
	}
	public void setWaitingCommentOrderCount(Integer waitingCommentOrderCount) {
		this.waitingCommentOrderCount = waitingCommentOrderCount;
	}
	public Integer getHasArticleReview() {
		return hasArticleReview;
	}
	public void setHasArticleReview(Integer hasArticleReview) {
		this.hasArticleReview = hasArticleReview;
	}
	public Integer getCartQuantity() {
		return cartQuantity;
	}
	public void setCartQuantity(Integer cartQuantity) {
		this.cartQuantity = cartQuantity;
	}
	public String getQrCodePath() {
		return qrCodePath;
	}
	public void setQrCodePath(String qrCodePath) {
		this.qrCodePath = qrCodePath;
	}
	public String getQrCode() {
		return qrCode;
	}
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public Long getPoint() {
		return point;
	}
	public void setPoint(Long point) {
		this.point = point;
	}
}
