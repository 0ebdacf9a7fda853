/*
 * Turns an order's four status strings and its expiry flag into one of the state codes above. The
 * condition groups are tested in a fixed order and the first match wins, so expiry outranks every
 * status and 0 means no group matched.
 */
package com.zenralix.awuyoupin;

import com.zenralix.awuyoupin.bean.AppOrderList;

/**
 * 
 * 订单状态判断
 * 
 */
public class OrderState {

	/** 待付款 */
	public static final int DELAY_PAY = 1;

	/** 未付款待配送 */
	public static final int DOWN_DELAY_PUT = 2;

	/** 未付款待收货 */
	public static final int DOWN_DELAY_RECIVER = 3;

	/** 收货后待评价 */
	public static final int DELAY_EVALUATED = 4;

	/** 已评价 */
	public static final int EVALUATED = 5;

	/** 申请退款 */
	public static final int APPLYREFUND = 6;

	/** 已退款 */
	public static final int REFUNDED = 7;

	/** 已完成 */
	public static final int COMPLETED = 8;

	/** 待配送 */
	public static final int DELAY_PUT = 9;

	/** 待收货 */
	public static final int DELAY_RECIVER = 10;

	/** 已取消 */
	public static final int CANCLED = 11;

	/** 已过期 */
	public static final int EXPIRED = 12;

	/**
	 * Each comparison puts the literal first, so a null status field only fails to match, but
	 * appOrderList itself must not be null. Example: "confirmed", "paid", "shipped", "unevaluated"
	 * fails every earlier group and returns DELAY_RECIVER (10).
	 */
	public static int orderState(AppOrderList appOrderList) {
		// Writes the four status fields, the serial and the expiry flag to standard output on
		// every call.
		System.out.println(appOrderList.getOrderStatus() + " : " + appOrderList.getPaymentStatus() + " : " + appOrderList.getShippingStatus() + " : " + appOrderList.getEvaluateStatus());
		System.out.println("sn:" + appOrderList.getSn() + appOrderList.getIsExpired());

		// Only the exact string "true" counts as expired.
		if ("true".equals(appOrderList.getIsExpired())) {
			return EXPIRED;

		} else if ("unconfirmed".equals(appOrderList.getOrderStatus()) && "unpaid".equals(appOrderList.getPaymentStatus()) && "unshipped".equals(appOrderList.getShippingStatus())
				&& "unevaluated".equals(appOrderList.getEvaluateStatus())) {// "未确认订单"

			return DELAY_PAY;

		} else if ("confirmed".equals(appOrderList.getOrderStatus()) && "unpaid".equals(appOrderList.getPaymentStatus()) && "unshipped".equals(appOrderList.getShippingStatus())
				&& "unevaluated".equals(appOrderList.getEvaluateStatus())) {// 未付款/尚未发货

			return DOWN_DELAY_PUT;

		} else if ("confirmed".equals(appOrderList.getOrderStatus()) && "unpaid".equals(appOrderList.getPaymentStatus()) && "shipped".equals(appOrderList.getShippingStatus())
				&& "unevaluated".equals(appOrderList.getEvaluateStatus())) { // 未付款/已发货

			return DOWN_DELAY_RECIVER;

		} else if ("confirmed".equals(appOrderList.getOrderStatus()) && "paid".equals(appOrderList.getPaymentStatus()) && "receipted".equals(appOrderList.getShippingStatus())
				&& "unevaluated".equals(appOrderList.getEvaluateStatus())) {// "等待评价",已付款/已收货/未评价

			return DELAY_EVALUATED;

		} else if ("confirmed".equals(appOrderList.getOrderStatus()) && "paid".equals(appOrderList.getPaymentStatus()) && "receipted".equals(appOrderList.getShippingStatus())
				&& "evaluated".equals(appOrderList.getEvaluateStatus())) { // 付款/收货/已评价,"已评论"

			return EVALUATED;

		} else if ("confirmed".equals(appOrderList.getOrderStatus()) && "applyRefund".equals(appOrderList.getPaymentStatus())
				&& ("receipted".equals(appOrderList.getShippingStatus()) || "returned".equals(appOrderList.getShippingStatus()) || "unshipped".equals(appOrderList.getShippingStatus()))
				&& ("evaluated".equals(appOrderList.getEvaluateStatus()) || "unevaluated".equals(appOrderList.getEvaluateStatus()))) {// "申请退款"

			return APPLYREFUND;

		} else if ("confirmed".equals(appOrderList.getOrderStatus()) && "refunded".equals(appOrderList.getPaymentStatus())
				&& ("receipted".equals(appOrderList.getShippingStatus()) || "returned".equals(appOrderList.getShippingStatus()))
				&& ("evaluated".equals(appOrderList.getEvaluateStatus()) || "unevaluated".equals(appOrderList.getEvaluateStatus()))) { // "已退款"

			return REFUNDED;

		} else if ("completed".equals(appOrderList.getOrderStatus())) { // "已完成"

			return COMPLETED;

		} else if ("confirmed".equals(appOrderList.getOrderStatus()) && "paid".equals(appOrderList.getPaymentStatus()) && "unshipped".equals(appOrderList.getShippingStatus())
				&& "unevaluated".equals(appOrderList.getEvaluateStatus())) { // 已付款/尚未发货,"配送中"

			return DELAY_PUT;

		} else if ("confirmed".equals(appOrderList.getOrderStatus()) && "paid".equals(appOrderList.getPaymentStatus()) && "shipped".equals(appOrderList.getShippingStatus())
				&& "unevaluated".equals(appOrderList.getEvaluateStatus())) {// 已付款/已发货,"等待签收"

			return DELAY_RECIVER;

		} else if ("cancelled".equals(appOrderList.getOrderStatus())) {// "已取消"

			return CANCLED;
		}

		// 0 is none of the constants: for example "confirmed", "refunded", "unshipped" matches no
		// group, because the refunded group needs "receipted" or "returned".
		return 0;
	}
}
