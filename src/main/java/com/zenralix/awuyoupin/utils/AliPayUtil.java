/*
 * Builds a payment order string, runs Alipay's PayTask on a new thread and posts the parsed result
 * status back to the main looper for user feedback. pay drives the sequence: getOrderInfo formats
 * the request, and the worker thread waits for PayTask.pay. getResultStatus then extracts the
 * code, and onPayResult shows a toast. For in-app orders it also opens the result screen and
 * finishes the calling activity. The activity given to the constructor is used both by PayTask and
 * for the UI afterwards.
 */
package com.zenralix.awuyoupin.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenralix.awuyoupin.PayStateActivity;

/**
 * 支付宝支付：在后台线程调用 PayTask，结果回到主线程处理
 */
public class AliPayUtil {
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	/** 支付成功 */
	private static final String STATUS_PAID = "9000";
	/** 用户取消 */
	private static final String STATUS_CANCEL = "6001";

	private Activity activity;
	/**
	 * Bound to the main looper, so results are handled on the UI thread even though the payment
	 * call runs on a worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AliPayUtil(Activity activity) {
		this.activity = activity;
	}

	public static AliPayUtil getIntence(Activity activity) {
		return new AliPayUtil(activity);
	}

	/**
	 * @param fromWeb 来自采购网页时只提示结果，网页自己刷新订单状态
	 */
	public void pay(String orderSn, String subject, String body, final String price, final boolean fromWeb) {
		final String orderInfo = getOrderInfo(orderSn, subject, body, price);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPayResult(getResultStatus(result), price, fromWeb);
					}
				});
			}
		}).start();
	}

	/**
	 * 支付成功或失败都转到支付结果页（其返回键再进入订单列表），网页支付只提示
	 */
	private void onPayResult(String status, String price, boolean fromWeb) {
		// Any status other than the success and cancel codes counts as unpaid and shows the
		// failure toast. This includes the empty string returned for a null or unparsable result.
		boolean paid = STATUS_PAID.equals(status);
		Toast.makeText(activity, paid ? "支付成功" : STATUS_CANCEL.equals(status) ? "支付已取消" : "支付失败",
				Toast.LENGTH_SHORT).show();
		if (!fromWeb) {
			activity.startActivity(new Intent(activity, PayStateActivity.class)
					.putExtra("payMoney", price + "元")
					.putExtra("payState", paid ? PayStateActivity.PAY_SUCESS : PayStateActivity.PAY_FAIL));
			activity.finish();
		}
	}

	/**
	 * Each value is wrapped in double quotes, and the key=value pairs are joined with &.
	 */
	private String getOrderInfo(String orderSn, String subject, String body, String price) {
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + orderSn + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	/**
	 * 从 "resultStatus={9000};memo={...};result={...}" 中取出 resultStatus
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return "";
		}
		// Example: "resultStatus={9000};memo={};result={...}" splits so that one part is
		// "resultStatus={9000}". Cutting the prefix and stripping the braces gives "9000"; with no
		// resultStatus part the method returns the empty string.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus=")) {
				return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
		return "";
	}
}
