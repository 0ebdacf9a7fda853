/*
 * Carries one product as it is shown on a card: id, name, image, specification text, a price pair
 * and a promotion flag. HomeFragment reads productId, staticPath and name from it into the extras
 * of the detail screen.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product card.
 */
public class AppProductList implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long productId;
	private String name;
	private String image;
	/**
	 * HomeFragment passes this as the "url" extra to GoodsDetailActivity from both the recommend
	 * grid and the group list.
	 */
	private String staticPath;	//商品详情地址
	private String specificationDesc;
	/**
	 * Prices are BigDecimal, so amounts keep their exact decimal digits instead of being rounded
	 * to binary fractions.
	 */
	private BigDecimal price;
	private BigDecimal marketPrice;
	/**
	 * When true, HomeFragment opens the detail page with action "group"; it unboxes the flag
	 * there, so it must be set.
	 */
	private Boolean isPromotion;

	public Long getProductId() {
		return productId;
	}
	public void setProductId(Long productId) {
		this.productId = productId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getStaticPath() {
		return staticPath;
	}
	public void setStaticPath(String staticPath) {
		this.staticPath = staticPath;
	}
	public String getSpecificationDesc() {
		return specificationDesc;
	}
	public void setSpecificationDesc(String specificationDesc) {
		this.specificationDesc = specificationDesc;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public BigDecimal getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(BigDecimal marketPrice) {
		this.marketPrice = marketPrice;
	}
	public Boolean getIsPromotion() {
		return isPromotion;
	}
	public void setIsPromotion(Boolean isPromotion) {
		this.isPromotion = isPromotion;
	}
}
