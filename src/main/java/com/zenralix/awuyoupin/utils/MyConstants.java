/*
 * Mutable static fields that hold the running session: the login token and profile, counters, the
 * client id, location and a payment amount. Classes read and write them directly, with no
 * synchronization. They return to these defaults whenever the process restarts.
 */
package com.zenralix.awuyoupin.utils;

/**
 * 全局常量及运行时共享数据
 */
public class MyConstants {
	/** 登录凭证，未登录时为空 */
	public static String accessToken = "";
	/** 昵称 */
	public static String nickname = "";
	/** 头像地址 */
	public static String headPortrait = "";
	/** 是否商家 */
	public static boolean isShop = false;
	/** 系统消息数量 */
	public static int sysmess_count = 0;
	/** 购物车商品数量 */
	public static int cart_count = 0;
	/** 个推clientid */
	public static String cid = "";
	/** 第三方登录的openid */
	public static String openId = "";
	/** 当前地址及地区id */
	public static String currentAddress = "";
	public static String currentAreaId = "";
	/** 定位城市 */
	public static String locationAddress = "";
	/** 经纬度 */
	public static double latitude;
	public static double longitude;
	/** 当前分类id，0表示无 */
	public static long productCategoryId = 0;
	/** 微信支付金额 */
	public static String wxPayMoney = "";
}
