/*
 * Sends each server call on its own thread and reports the result through the caller's Handler.
 * Every public method only names a URL code, the reply type to parse into and name/value pairs,
 * then calls request. request optionally shows a dialog, runs send on a new thread, parses the
 * body with JsonUtils and posts one message. send builds a query string, a url-encoded form or a
 * multipart body. An instance keeps only the context, handler and dialog text from its
 * construction, so it can issue several requests, each with its own thread and dialog.
 */
package com.zenralix.awuyoupin.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenralix.awuyoupin.bean.Home;
import com.zenralix.awuyoupin.entries.AppArticlesEntity;
import com.zenralix.awuyoupin.entries.AppBuildEntity;
import com.zenralix.awuyoupin.entries.AppCategoryEntity;
import com.zenralix.awuyoupin.entries.AppCheckArticleEntity;
import com.zenralix.awuyoupin.entries.AppConsultationEntity;
import com.zenralix.awuyoupin.entries.AppGuidePageEntity;
import com.zenralix.awuyoupin.entries.AppMemberIndexEntity;
import com.zenralix.awuyoupin.entries.AppMemberProfileEntity;
import com.zenralix.awuyoupin.entries.AppOrderEntity;
import com.zenralix.awuyoupin.entries.AppOrderListEntity;
import com.zenralix.awuyoupin.entries.AppProductListEntity;
import com.zenralix.awuyoupin.entries.AppPromotionsEntity;
import com.zenralix.awuyoupin.entries.AppReceiverMaxEntity;
import com.zenralix.awuyoupin.entries.AppReviewsEntity;
import com.zenralix.awuyoupin.entries.AppScreeningProductEntity;
import com.zenralix.awuyoupin.entries.AppVersionEntity;
import com.zenralix.awuyoupin.entries.AreaEntity;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.entries.BillListEntity;
import com.zenralix.awuyoupin.entries.BroweEntity;
import com.zenralix.awuyoupin.entries.CartAddEntity;
import com.zenralix.awuyoupin.entries.CategoriesEntity;
import com.zenralix.awuyoupin.entries.ConsultationDetailEntity;
import com.zenralix.awuyoupin.entries.LoginEntity;
import com.zenralix.awuyoupin.entries.SaveAddressEntity;
import com.zenralix.awuyoupin.entries.ScanResultEntity;
import com.zenralix.awuyoupin.entries.SystemMessageEntity;
import com.zenralix.awuyoupin.entries.WeChatEntity;
import com.zenralix.awuyoupin.entries.WeChatInfoEntity;
import com.zenralix.awuyoupin.utils.JsonUtils;
import com.zenralix.awuyoupin.widget.SafeProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求: 每个方法在子线程里发一次请求(表单 POST, 微信/微博为 GET), 把应答解析成调用方要的实体,
 * 以 msg.what = URL 编号、msg.obj = 实体 发给调用方的 Handler; 失败时发 HTTP_FAIL 或 NET_CONN_ERROR.
 * dialogText 不为空且 context 是 Activity 时, 请求期间显示加载对话框.
 */
public class HttpResult {
	/**
	 * weChatLogin sends these as appid and secret, together with the caller's code and grant_type
	 * authorization_code.
	 */
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	/**
	 * Decides whether a dialog can be shown: only an Activity qualifies.
	 */
	private Context context;
	/**
	 * Gets one message per request: the URL code with the parsed entity, or a failure code with
	 * null.
	 */
	private Handler handler;
	/**
	 * Null or empty text means that no dialog is shown.
	 */
	private String dialogText;

	/**
	 * Nothing is sent until one of the request methods is called.
	 */
	public HttpResult(Context context, Handler handler, String dialogText) {
		this.context = context;
		this.handler = handler;
		this.dialogText = dialogText;
	}

	// ====================== 登录、注册、启动 ======================
	public void login(String username, String androidId, String phoneName, String phoneOs, String cid,
			String enPassword, String sign) {
		// Posts the credentials with device details; enPassword and sign go out exactly as the
		// caller computed them, and any null value is dropped from the form.
		request(HttpConstant.URL_LOGIN, LoginEntity.class, "username", username, "androidId", androidId,
				"phoneName", phoneName, "phoneOs", phoneOs, "cid", cid, "enPassword", enPassword, "sign", sign);
	}

	public void authlogin(String openId, String headimgurl, String nickname, String sex, String birth,
			String memberFastAuthType, String androidId, String phoneName, String phoneOs, String cid) {
		// Third-party login with an openId and profile fields plus device details, parsed as
		// LoginEntity just like a password login.
		request(HttpConstant.URL_FAST_AUTH, LoginEntity.class, "openId", openId, "headimgurl", headimgurl,
				"nickname", nickname, "sex", sex, "birth", birth, "memberFastAuthType", memberFastAuthType,
				"androidId", androidId, "phoneName", phoneName, "phoneOs", phoneOs, "cid", cid);
	}

	public void weiboLogin(String source, String token, String userId) {
		// Goes out as GET because send lists URL_WEIBO_INFO among the GET codes; parsed into
		// BaseEntity, so only success, msg and states are kept.
		request(HttpConstant.URL_WEIBO_INFO, BaseEntity.class, "source", source, "access_token", token, "uid", userId);
	}

	public void weChatLogin(String code) {
		// A GET whose raw reply has no success flag, so success in the WeChatEntity stays false;
		// callers have to look at access_token and openid instead.
		request(HttpConstant.URL_WECHAT, WeChatEntity.class, "appid", WEIXIN_APP_ID, "secret", WEIXIN_APP_SECRET,
				"code", code, "grant_type", "authorization_code");
	}

	public void weChatInfo(String token, String openId) {
		// The second WeChat step, also a GET, using the token and openid from the weChatLogin
		// reply.
		request(HttpConstant.URL_WECHAT_INFO, WeChatInfoEntity.class, "access_token", token, "openid", openId);
	}

	public void regist(String username, String verifCode, String inviter, String androidId, String phoneName,
			String phoneOs, String cid, String enPassword, String sign) {
		// Like login, plus verifCode and inviter; a null inviter is simply left out.
		request(HttpConstant.URL_REGIST, LoginEntity.class, "username", username, "verifCode", verifCode,
				"inviter", inviter, "androidId", androidId, "phoneName", phoneName, "phoneOs", phoneOs, "cid", cid,
				"enPassword", enPassword, "sign", sign);
	}

	public void shopRegist(String username, String verifCode, String inviter, String androidId, String phoneName,
			String phoneOs, String cid, String enPassword, String sign, String shopName, String contactName,
			String contactTel, String shopAddress, String ident, String businessLicense, String foodLicense,
			String identImage1, String businessLicenseImage, String foodLicenseImage, String areaId,
			String identImage2) {
		// The regist fields plus shop details, licence numbers, image addresses and areaId, all as
		// plain strings; since none is a File, the body stays url-encoded.
		request(HttpConstant.URL_SHOP_REGIST, LoginEntity.class, "username", username, "verifCode", verifCode,
				"inviter", inviter, "androidId", androidId, "phoneName", phoneName, "phoneOs", phoneOs, "cid", cid,
				"enPassword", enPassword, "sign", sign, "shopName", shopName, "contactName", contactName,
				"contactTel", contactTel, "shopAddress", shopAddress, "ident", ident,
				"businessLicense", businessLicense, "foodLicense", foodLicense, "identImage1", identImage1,
				"businessLicenseImage", businessLicenseImage, "foodLicenseImage", foodLicenseImage,
				"areaId", areaId, "identImage2", identImage2);
	}

	public void sendCode(String phone, String type) {
		// type is passed through unchanged; the reply carries only success, msg and states.
		request(HttpConstant.URL_SEND_CODE, BaseEntity.class, "phone", phone, "type", type);
	}

	public void resetPassword(String phone, String verifCode, String newPassword, String sign) {
		request(HttpConstant.URL_REPASSWD, BaseEntity.class, "phone", phone, "verifCode", verifCode,
				"newPassword", newPassword, "sign", sign);
	}

	public void bindMember(String openId, String phone, String verifCode, String androidId) {
		// Links an openId to a phone confirmed by a code and answers with a LoginEntity, just like
		// the login calls.
		request(HttpConstant.URL_BIND_MEMBER, LoginEntity.class, "openId", openId, "phone", phone,
				"verifCode", verifCode, "androidId", androidId);
	}

	public void alterPasswd(String access_token, String newPassword, String password, String sign) {
		// The old password goes out as "password" and the new one as "newPassword", next to the
		// caller's sign.
		request(HttpConstant.URL_ALTER_PASSWD, BaseEntity.class, "access_token", access_token,
				"newPassword", newPassword, "password", password, "sign", sign);
	}

	public void scanCode(String code) {
		// The reply parses into ScanResultEntity, whose scanResult carries the username read from
		// the code.
		request(HttpConstant.URL_SCAN_QRCODE, ScanResultEntity.class, "code", code);
	}

	public void checkVersion(String appType, String versionCode) {
		request(HttpConstant.URL_CHECK_VERSION, AppVersionEntity.class, "appType", appType, "versionCode", versionCode);
	}

	public void getGuidePage(String updateId) {
		request(HttpConstant.URL_GET_GUIDE_PAGE, AppGuidePageEntity.class, "updateId", updateId);
	}

	/** 首页数据(HomeFragment), 应答解析为 bean.Home */
	public void getHomeList(String areaId) {
		// A null areaId leaves the form empty, so the POST body has zero bytes.
		request(HttpConstant.URL_GET_HOME_LIST, Home.class, "areaId", areaId);
	}

	// ====================== 会员 ======================
	public void getInformation(String access_token) {
		request(HttpConstant.URL_GET_INFORMATION, AppMemberProfileEntity.class, "access_token", access_token);
	}

	public void updateInformation(String access_token, String headPortrait, String nickname, String gender,
			String birth, String realName, String ident) {
		// Null fields are omitted, so only the values the caller supplies are posted.
		request(HttpConstant.URL_UPDATE_MEMBER, AppMemberProfileEntity.class, "access_token", access_token,
				"headPortrait", headPortrait, "nickname", nickname, "gender", gender, "birth", birth,
				"realName", realName, "ident", ident);
	}

	public void getMemberIndex(String access_token) {
		request(HttpConstant.URL_USER_INDEX, AppMemberIndexEntity.class, "access_token", access_token);
	}

	public void getBillList(String access_token, String month) {
		request(HttpConstant.URL_BILL_LIST, BillListEntity.class, "access_token", access_token, "month", month);
	}

	public void getMessageList(int pageNumber) {
		// No token is sent; pageNumber goes out as its decimal text, so 2 becomes pageNumber=2.
		request(HttpConstant.URL_SYSTEM_MESSAGE, SystemMessageEntity.class, "pageNumber", pageNumber);
	}

	public void getBroweList(String access_token, long pageNumber) {
		// pageNumber is a long here, but String.valueOf turns it into text just the same.
		request(HttpConstant.URL_GET_BROWE, BroweEntity.class, "access_token", access_token, "pageNumber", pageNumber);
	}

	/** 清空浏览记录 */
	public void clearBroweList(String access_token) {
		request(HttpConstant.URL_CLEAR_BROWE, BaseEntity.class, "access_token", access_token);
	}

	public void getEumlvList(String access_token, int pageNumber) {
		// A primitive int, so a page number is always sent.
		request(HttpConstant.URL_GET_EUMLVLIST, AppReviewsEntity.class, "access_token", access_token,
				"pageNumber", pageNumber);
	}

	public void getMemberConsultatio(String access_token, Integer pageNumber) {
		// pageNumber is a boxed Integer here, so null drops the parameter entirely.
		request(HttpConstant.URL_GET_MEMBER_CONSULATION, AppConsultationEntity.class, "access_token", access_token,
				"pageNumber", pageNumber);
	}

	public void addMemberConsultation(String access_token, String content) {
		request(HttpConstant.URL_ADD_MEMBER_CONSULATION, BaseEntity.class, "access_token", access_token,
				"content", content);
	}

	public void getDeleteConsultation(String access_token, Long consultationId) {
		// The Long id is sent as its decimal text; null leaves it out.
		request(HttpConstant.URL_DELETE_MEMBER_CONSULATION, BaseEntity.class, "access_token", access_token,
				"consultationId", consultationId);
	}

	public void getAdviseDeatils(String access_token, String consultationId) {
		// The same consultationId parameter, taken as a String in this call.
		request(HttpConstant.URL_ADVISE_DEATIL, ConsultationDetailEntity.class, "access_token", access_token,
				"consultationId", consultationId);
	}

	// ====================== 地址、地区 ======================
	public void getAddressList(String access_token) {
		request(HttpConstant.URL_GET_ADDRE_LIST, AppReceiverMaxEntity.class, "access_token", access_token);
	}

	public void addAddress(String access_token, Long areaId, String phone, String address, String consignee,
			String identityCard, boolean isDefault) {
		// isDefault is a primitive boolean and always goes out as "true" or "false"; a null areaId
		// drops that field.
		request(HttpConstant.URL_ADD_ADDRE, SaveAddressEntity.class, "access_token", access_token, "areaId", areaId,
				"phone", phone, "address", address, "consignee", consignee, "identityCard", identityCard,
				"isDefault", isDefault);
	}

	public void updateAddress(String access_token, Long receiverId, Long areaId, String phone, String address,
			String consignee, String identityCard, boolean isDefault) {
		// The addAddress fields plus receiverId, answered with a plain BaseEntity instead of
		// SaveAddressEntity.
		request(HttpConstant.URL_UPDATE_ADDRE, BaseEntity.class, "access_token", access_token,
				"receiverId", receiverId, "areaId", areaId, "phone", phone, "address", address,
				"consignee", consignee, "identityCard", identityCard, "isDefault", isDefault);
	}

	public void deleteAddress(String access_token, Long receiverId) {
		request(HttpConstant.URL_DELETE_ADDRE, BaseEntity.class, "access_token", access_token, "receiverId", receiverId);
	}

	public void getRootArea() {
		// With no parameters the form stays empty and the POST carries no body bytes.
		request(HttpConstant.URL_FIND_AREA_ROOT, AreaEntity.class);
	}

	public void searchArea(String keyword) {
		// All three area lookups parse into AreaEntity, whose options hold name/id pairs.
		request(HttpConstant.URL_SEARCH_AREA, AreaEntity.class, "keyword", keyword);
	}

	public void getChildArea(String parentId) {
		request(HttpConstant.URL_FIND_AREA, AreaEntity.class, "parentId", parentId);
	}

	// ====================== 分类、商品、收藏 ======================
	public void getClassifyList(Long productCategoryId, String areaId) {
		// Passing a null productCategoryId has the same effect as the one-argument overload below,
		// because null values are not sent.
		request(HttpConstant.URL_CLASSIFY_LIST, AppCategoryEntity.class, "productCategoryId", productCategoryId,
				"areaId", areaId);
	}

	public void getClassifyList(String areaId) {
		// Asks the same URL without any category.
		request(HttpConstant.URL_CLASSIFY_LIST, AppCategoryEntity.class, "areaId", areaId);
	}

	public void getClassfyList(String productCategoryId, String brandId, String orderType, String tagId,
			int pageNumber) {
		// Any null filter among category, brand, order type and tag is left out, so only the
		// chosen filters reach the server.
		request(HttpConstant.URL_FILT_LIST, AppScreeningProductEntity.class, "productCategoryId", productCategoryId,
				"brandId", brandId, "orderType", orderType, "tagId", tagId, "pageNumber", pageNumber);
	}

	public void searchGoods(String keyword, long productCategoryId, long brandId, String orderType, int pageNumber) {
		// Here category and brand are primitive longs, so they are always sent, even when 0.
		request(HttpConstant.URL_QUERY_GOODS, AppScreeningProductEntity.class, "keyword", keyword,
				"productCategoryId", productCategoryId, "brandId", brandId, "orderType", orderType,
				"pageNumber", pageNumber);
	}

	public void getFlashList(Integer pageNumber) {
		request(HttpConstant.URL_GET_FLASH_LIST, AppPromotionsEntity.class, "pageNumber", pageNumber);
	}

	public void addCartGoods(String access_token, String productId, String quantity) {
		// productId and quantity arrive as strings and are form-encoded unchanged.
		request(HttpConstant.URL_CART_ADD_GOODS, CartAddEntity.class, "access_token", access_token,
				"productId", productId, "quantity", quantity);
	}

	public void addGoodsCollect(String access_token, String productId) {
		request(HttpConstant.URL_ADD_COLLECT, BaseEntity.class, "access_token", access_token, "productId", productId);
	}

	public void cancleGoodsCollect(String access_token, String productId) {
		request(HttpConstant.URL_CANCLE_COLLECT, BaseEntity.class, "access_token", access_token, "productId", productId);
	}

	public void isGoodsCollect(String access_token, String productId) {
		request(HttpConstant.URL_IS_COLLECTED, BaseEntity.class, "access_token", access_token, "productId", productId);
	}

	public void getGoodsCollectList(String access_token, Integer pageNumber) {
		request(HttpConstant.URL_GET_GOODS_COLLECT, AppProductListEntity.class, "access_token", access_token,
				"pageNumber", pageNumber);
	}

	public void getPostCollectList(String access_token, Integer pageNumber) {
		request(HttpConstant.URL_GET_POST_COLLECT, AppArticlesEntity.class, "access_token", access_token,
				"pageNumber", pageNumber);
	}

	// ====================== 购物车 ======================
	public void getCartList(String access_token) {
		// Shares CartAddEntity with addCartGoods, so both replies are read through one type.
		request(HttpConstant.URL_CART_LIST, CartAddEntity.class, "access_token", access_token);
	}

	public void deletCartGoods(String access_token, String cartItemIds) {
		// cartItemIds is a single string; how several ids are joined is up to the caller.
		request(HttpConstant.URL_CART_DELETE, BaseEntity.class, "access_token", access_token, "cartItemIds", cartItemIds);
	}

	public void editCartNumber(String access_token, String cartItemId, String quantity) {
		request(HttpConstant.URL_CART_EDIT_NUMBER, BaseEntity.class, "access_token", access_token,
				"cartItemId", cartItemId, "quantity", quantity);
	}

	// ====================== 订单、支付 ======================
	public void buildOrder(String access_token, String cartItemIds, boolean isUsePoint) {
		// buildOrder and usePoint post the same fields to different URLs and both parse
		// AppBuildEntity.
		request(HttpConstant.URL_BUILD_ORDER, AppBuildEntity.class, "access_token", access_token,
				"cartItemIds", cartItemIds, "isUsePoint", isUsePoint);
	}

	public void usePoint(String access_token, String cartItemIds, boolean isUsePoint) {
		request(HttpConstant.URL_USE_POINT, AppBuildEntity.class, "access_token", access_token,
				"cartItemIds", cartItemIds, "isUsePoint", isUsePoint);
	}

	public void createOrder(String access_token, String cartItemIds, long receiverId, long paymentMethodId,
			String couponCode, boolean isUsePoint, String memo, String identityCard) {
		// receiverId and paymentMethodId are primitives and always sent; a null couponCode, memo
		// or identityCard is omitted.
		request(HttpConstant.URL_SETTLE_ORDER, AppOrderEntity.class, "access_token", access_token,
				"cartItemIds", cartItemIds, "receiverId", receiverId, "paymentMethodId", paymentMethodId,
				"couponCode", couponCode, "isUsePoint", isUsePoint, "memo", memo, "identityCard", identityCard);
	}

	public void builPromotion(String access_token, String cartItemIds, boolean isUsePoint) {
		request(HttpConstant.URL_BUILD_PROMOTION, AppBuildEntity.class, "access_token", access_token,
				"cartItemIds", cartItemIds, "isUsePoint", isUsePoint);
	}

	public void builPromotionPoint(String access_token, String cartItemIds, boolean isUsePoint) {
		request(HttpConstant.URL_BUILD_PROMOTION_POINT, AppBuildEntity.class, "access_token", access_token,
				"cartItemIds", cartItemIds, "isUsePoint", isUsePoint);
	}

	public void createPromotion(String access_token, String cartItemIds, long receiverId, long paymentMethodId,
			boolean isUsePoint, String memo, String identityCard) {
		// Unlike createOrder, there is no couponCode in this flow.
		request(HttpConstant.URL_CREATE_PROMOTION, AppOrderEntity.class, "access_token", access_token,
				"cartItemIds", cartItemIds, "receiverId", receiverId, "paymentMethodId", paymentMethodId,
				"isUsePoint", isUsePoint, "memo", memo, "identityCard", identityCard);
	}

	public void builCommBuy(String access_token, String cartItemIds, boolean isUsePoint) {
		request(HttpConstant.URL_BUILD_COMMBUY, AppBuildEntity.class, "access_token", access_token,
				"cartItemIds", cartItemIds, "isUsePoint", isUsePoint);
	}

	public void builCommBuyPoint(String access_token, String cartItemIds, boolean isUsePoint) {
		request(HttpConstant.URL_COMMBUY_POINT, AppBuildEntity.class, "access_token", access_token,
				"cartItemIds", cartItemIds, "isUsePoint", isUsePoint);
	}

	public void createCommbuy(String access_token, String cartItemIds, long receiverId, long paymentMethodId,
			boolean isUsePoint, String memo, String identityCard) {
		// The same shape as createPromotion, posted to the combined-buy URL.
		request(HttpConstant.URL_CREATE_COMMBUY, AppOrderEntity.class, "access_token", access_token,
				"cartItemIds", cartItemIds, "receiverId", receiverId, "paymentMethodId", paymentMethodId,
				"isUsePoint", isUsePoint, "memo", memo, "identityCard", identityCard);
	}

	public void toPayment(String access_token, String orderNo, long paymentMethodId, boolean isUsePoint) {
		// Pays an existing order by orderNo and parses the reply as AppBuildEntity, like the build
		// calls.
		request(HttpConstant.URL_PAYMENT, AppBuildEntity.class, "access_token", access_token, "orderNo", orderNo,
				"paymentMethodId", paymentMethodId, "isUsePoint", isUsePoint);
	}

	public void getOrderList(String access_token, String orderStatus, String paymentStatus, String shippingStatus,
			long pageNumber) {
		// Null status filters are dropped, so only the filters given are sent; pageNumber is
		// always sent.
		request(HttpConstant.URL_GET_ORDER_LIST, AppOrderListEntity.class, "access_token", access_token,
				"orderStatus", orderStatus, "paymentStatus", paymentStatus, "shippingStatus", shippingStatus,
				"pageNumber", pageNumber);
	}

	public void getOrderDeatil(String access_token, String orderNo) {
		request(HttpConstant.URL_ORDER_DEATIL, AppOrderEntity.class, "access_token", access_token, "orderNo", orderNo);
	}

	public void receiptOrder(String access_token, String orderNo) {
		// receiptOrder, deleteOrder, cancleOrder and tuihuo differ only in URL: each sends token
		// and orderNo and parses a BaseEntity.
		request(HttpConstant.URL_RECEIPT_ORDER, BaseEntity.class, "access_token", access_token, "orderNo", orderNo);
	}

	public void deleteOrder(String access_token, String orderNo) {
		request(HttpConstant.URL_DELETE_ORDER, BaseEntity.class, "access_token", access_token, "orderNo", orderNo);
	}

	public void cancleOrder(String access_token, String orderNo) {
		request(HttpConstant.URL_CANCLE_ORDER, BaseEntity.class, "access_token", access_token, "orderNo", orderNo);
	}

	/** 申请退货 */
	public void tuihuo(String access_token, String orderNo) {
		request(HttpConstant.URL_TUIHUO, BaseEntity.class, "access_token", access_token, "orderNo", orderNo);
	}

	public void reviewOrder(String access_token, String review) {
		// review goes out as one form value; URLEncoder keeps any JSON punctuation in it intact.
		request(HttpConstant.URL_REVIEW_ORDER, BaseEntity.class, "access_token", access_token, "review", review);
	}

	// ====================== 社区 ======================
	public void getCategoryList(int pageNumber) {
		request(HttpConstant.URL_GET_CATEGORY_LIST, CategoriesEntity.class, "pageNumber", pageNumber);
	}

	public void getAppArticlesList(int pageNumber, Long articleCategoryId) {
		// A null articleCategoryId leaves the category out of the request.
		request(HttpConstant.URL_GET_APPARTICLES_LIST, AppArticlesEntity.class, "pageNumber", pageNumber,
				"articleCategoryId", articleCategoryId);
	}

	/** 发帖: 图片以文件上传(multipart), 每张一个 images 字段 */
	public void addPost(ArrayList<String> imagesPath, Long articleCategoryId, String title, String content,
			String access_token) {
		// Builds the name/value array by hand so each path becomes its own "images" pair; two
		// paths give images, File, images, File before the text fields.
		List<Object> params = new ArrayList<Object>();
		// With a null or empty list no File is added, and send falls back to a url-encoded form.
		if (imagesPath != null) {
			for (String path : imagesPath) {
				params.add("images");
				params.add(new File(path));
			}
		}
		params.add("articleCategoryId");
		params.add(articleCategoryId);
		params.add("title");
		params.add(title);
		params.add("content");
		params.add(content);
		params.add("access_token");
		params.add(access_token);
		// toArray gives an Object[] that is passed as the varargs array itself, which keeps the
		// pairs aligned.
		request(HttpConstant.URL_ADD_POST, BaseEntity.class, params.toArray());
	}

	public void AddReceive(Long articleId, String content, String access_token) {
		// AddReceive, QueryCollect, Favorite, CancleFavorite and deletePost each send an article
		// id and a token; a null Long id is left out of the form.
		request(HttpConstant.URL_ADD_RECIEVE, BaseEntity.class, "articleId", articleId, "content", content,
				"access_token", access_token);
	}

	public void QueryCollect(String access_token, Long articleId) {
		request(HttpConstant.URL_QUERY_COLLECT, AppCheckArticleEntity.class, "access_token", access_token,
				"articleId", articleId);
	}

	public void Favorite(String access_token, Long articleId) {
		request(HttpConstant.URL_FAVORITE_POST, BaseEntity.class, "access_token", access_token, "articleId", articleId);
	}

	public void CancleFavorite(String access_token, Long articleId) {
		request(HttpConstant.URL_CANCLEFAVORITE_POST, BaseEntity.class, "access_token", access_token,
				"articleId", articleId);
	}

	public void deletePost(String access_token, Long articleId) {
		request(HttpConstant.URL_DELETE_POST, BaseEntity.class, "access_token", access_token, "articleId", articleId);
	}

	public void QueryPost(String keyword, int pageNumber) {
		request(HttpConstant.URL_QUERY_POST_KEYWORD, AppArticlesEntity.class, "keyword", keyword,
				"pageNumber", pageNumber);
	}

	public void getMemberPostList(String access_token, Integer operate, Integer pageNumber) {
		// operate and pageNumber are boxed, so null drops either one.
		request(HttpConstant.URL_GET_MEMBER_POST, AppArticlesEntity.class, "access_token", access_token,
				"operate", operate, "pageNumber", pageNumber);
	}

	// ====================== 请求 ======================
	/**
	 * 发送一次请求. params 为 名, 值, 名, 值...; 值为 null 的不发送, 值为 File 时以 multipart 上传.
	 */
	private void request(final int code, final Class<?> entityClass, final Object... params) {
		// Final so that the worker thread can dismiss the same dialog.
		final SafeProgressDialog dialog;
		// The dialog appears only for non-empty text and an Activity context, because a dialog
		// needs an activity window.
		if (dialogText != null && dialogText.length() > 0 && context instanceof Activity) {
			dialog = new SafeProgressDialog(context, dialogText);
			dialog.show();
		} else {
			dialog = null;
		}
		// Each request gets its own plain thread; nothing limits how many run at once, and nothing
		// cancels them.
		new Thread() {
			@Override
			public void run() {
				int what;
				Object obj = null;
				try {
					String body = send(code, params);
					// A null body from a non-200 reply and a body that JsonUtils turns into null
					// both end as HTTP_FAIL.
					obj = body == null ? null : JsonUtils.toObject(body, entityClass);
					// A parsed reply is posted with its own code even when its success flag is
					// false, so callers must check isSuccess.
					what = obj == null ? HttpConstant.HTTP_FAIL : code;
				} catch (IOException e) {
					// An IOException from connecting, writing or reading becomes NET_CONN_ERROR
					// with a null obj.
					what = HttpConstant.NET_CONN_ERROR;
				}
				// Goes to the handler's own thread; for a given request this is the one message it
				// sends.
				handler.obtainMessage(what, obj).sendToTarget();
				if (dialog != null) {
					// Dismissal is posted to the main looper because dialogs are touched on the UI
					// thread; it runs only after the message has been sent.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				}
			}
		}.start();
	}

	/** 返回应答正文, 非 200 时返回 null */
	private static String send(int code, Object[] params) throws IOException {
		// Only the WeChat token, WeChat info and Weibo info codes use GET; every other code is
		// sent as POST.
		boolean get = code == HttpConstant.URL_WECHAT || code == HttpConstant.URL_WECHAT_INFO
				|| code == HttpConstant.URL_WEIBO_INFO;
		boolean multipart = false;
		StringBuilder form = new StringBuilder();
		// Values sit at odd indexes: a File flags multipart and a null is skipped, while anything
		// else is encoded into form, so keyword "a b" and pageNumber 1 give
		// keyword=a+b&pageNumber=1.
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] instanceof File) {
				multipart = true;
			} else if (params[i + 1] != null) {
				// Names are appended as they are; only values go through URLEncoder.
				form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
			}
		}
		String url = HttpConstant.getURL(code);
		// For GET the form becomes the query string; with no parameters the URL ends in a bare
		// '?'.
		HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
		// TIME_OUT, in milliseconds, bounds both connecting and each read.
		conn.setConnectTimeout(HttpConstant.TIME_OUT);
		conn.setReadTimeout(HttpConstant.TIME_OUT);
		if (!get) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The current time in milliseconds makes a clash between the boundary and part content
			// unlikely.
			String boundary = "----awuyoupin" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Every non-null pair becomes a part: text as UTF-8, files as their raw bytes labelled
			// image/jpeg under their own file name.
			if (multipart) {
				for (int i = 0; i < params.length; i += 2) {
					Object value = params[i + 1];
					if (value == null) {
						continue;
					}
					String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"";
					if (value instanceof File) {
						head += "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: image/jpeg";
					}
					out.write((head + "\r\n\r\n").getBytes("UTF-8"));
					// Reads each whole file into memory before writing it out.
					out.write(value instanceof File ? Files.readAllBytes(((File) value).toPath())
							: String.valueOf(value).getBytes("UTF-8"));
					out.write("\r\n".getBytes("UTF-8"));
				}
				// The boundary with two trailing dashes ends the multipart body.
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			} else {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// The request body must be finished before the response code is read below.
			out.close();
		}
		try {
			// Any status other than 200 gives null, which request reports as HTTP_FAIL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} finally {
			// Runs on both return paths and on any exception thrown while reading the response.
			conn.disconnect();
		}
	}
}
