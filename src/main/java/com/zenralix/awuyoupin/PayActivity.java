/*
 * Builds and signs a WeChat Pay request from the "prepay_id" extra and hands it to the WeChat app.
 * init runs once from onCreate: it checks that WeChat is installed and registers the app id. It
 * then fills a PayReq with a fresh nonce and a timestamp in seconds, signs it with md5 and sends
 * it. When sending succeeds, the screen simply finishes. Either failure goes through toPayFail,
 * which opens the payment-state page with the failure code and clears the cached order.
 */
package com.zenralix.awuyoupin;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenralix.awuyoupin.utils.MyConstants;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 微信支付：用下单返回的"prepay_id"(金额在MyConstants.wxPayMoney)调起微信。
 * 未安装微信或调起失败时提示，订单保持未支付：与支付宝相同转到支付结果页，并关闭缓存的下单页。
 */
public class PayActivity extends BaseActivity {
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String PARTNER_ID = "YOUR_WEIXIN_PARTNER_ID";
	private static final String API_KEY = "YOUR_WEIXIN_API_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void init() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		if (!api.isWXAppInstalled()) {
			showToastShort("手机未安装微信客户端，请安装后再使用微信支付");
			toPayFail();
			return;
		}
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		req.prepayId = getIntent().getStringExtra("prepay_id");
		req.packageValue = "Sign=WXPay";
		// A random UUID without its hyphens gives a 32-character hex nonce that differs on each
		// request.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// 参数按名称排序后拼接商户密钥，MD5大写
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + API_KEY);
		// A false return means the request did not reach WeChat, so the failure path runs instead
		// of finishing quietly.
		if (!api.sendReq(req)) {
			showToastShort("微信支付调起失败");
			toPayFail();
			return;
		}
		finish();
	}

	private void toPayFail() {
		// The amount label is MyConstants.wxPayMoney with "元" appended; for example, 12.50 shows
		// as "12.50元".
		startActivity(new Intent(this, PayStateActivity.class).putExtra("payMoney", MyConstants.wxPayMoney + "元")
				.putExtra("payState", PayStateActivity.PAY_FAIL));
		BaseApplication.getInstance().clearCacheOrder();
		finish();
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02X writes each digest byte as two uppercase hex digits, so the 16-byte MD5
				// gives a 32-character string.
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Returns an empty string rather than throwing, so init goes on to sendReq with it.
			return "";
		}
	}
}
