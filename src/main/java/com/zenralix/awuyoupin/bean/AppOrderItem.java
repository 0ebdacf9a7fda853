/*
 * Serializable goods line of an order: two ids, name, thumbnail, specification text, detail path,
 * quantity, two prices and a promotion flag.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One goods line of an order.
 */
public class AppOrderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Distinct from productId; the two are set independently.
	 */
	private Long id;	//评价用的id
	private Long productId;
	private String name;
	private String thumbnail;
	private String specificationDesc;
	private String staticPath;	//商品详情地址
	private Integer quantity;
	/**
	 * BigDecimal keeps prices exact; for example, 19.90 multiplied by a quantity of 3 gives
	 * exactly 59.70.
	 */
	private BigDecimal price;
	private BigDecimal marketPrice;
	/**
	 * Boxed Boolean, which reads as null when it was never set.
	 */
	private Boolean isPromotion;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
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
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getSpecificationDesc() {
		return specificationDesc;
	}
	public void setSpecificationDesc(String specificationDesc) {
		this.specificationDesc = specificationDesc;
	}
	public String getStaticPath() {
		return staticPath;
	}
	public void setStaticPath(String staticPath) {
		this.staticPath = staticPath;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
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
