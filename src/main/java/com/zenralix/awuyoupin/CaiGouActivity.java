/*
 * Hosts a web page whose URL comes from the "URL" intent extra, in a JavaScript-enabled web view
 * that exposes a JsInterface bridge to the page as "aoup_android". Callbacks from the page can
 * start the login flow, start an Alipay payment through AliPayUtil, or return to the app. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy closes the screen on the
 * "CLOSE_PUTCHARSE" action, and the back key also closes it.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.js.JsInterface;
import com.zenralix.awuyoupin.utils.AliPayUtil;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.widget.MyWebViewClient;
import com.zenralix.awuyoupin.widget.ProgressWebView;

public class CaiGouActivity extends BaseActivity {

	@AbIocView(id = R.id.web_caigou)
	private ProgressWebView web_caigou;

	private JsInterface jsInterface;
	private MyReceiver mMyReceiver;
	public static final String HTTP_URL = "URL";
	private String httpUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caigou);
		init();
		// 注册广播
		registerMyReceiver();

	}

	@Override
	protected void init() {
		// webview
		httpUrl = getIntent().getStringExtra(HTTP_URL);
		// initWebView already calls withJsCommon after loading the page, so the call below creates
		// a second JsInterface and registers it under the same name.
		initWebView(httpUrl);
		withJsCommon();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String url) {
		WebSettings settings = web_caigou.getSettings();
		// Together with overview mode, the page is laid out at its own viewport width and zoomed
		// out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);

		web_caigou.setWebViewClient(new MyWebViewClient(context, false));
		web_caigou.loadUrl(url);
		withJsCommon();
	}

	// js交互方法
	@JavascriptInterface
	private void withJsCommon() {

		// JavaScript调用Android
		jsInterface = new JsInterface(context);
		// Page scripts reach this object through the global name aoup_android.
		web_caigou.addJavascriptInterface(jsInterface, "aoup_android");

		// JS回调
		jsInterface.setOnCaiGouClickListen(new JsInterface.onCaiGouClickListen() {

			@Override
			public void toLogin() {
				// Opens the login flow and closes this page.
				AppUtils.userLogin(context);
				finish();
			}

			@Override
			public void alipayCallBack(String sn, String money, String body, String desc) {
				// The callback receives (sn, money, body, desc), but pay takes them as (sn, body,
				// desc, money), so the amount moves to fourth place.
				AliPayUtil.getIntence(context).pay(sn, body, desc, money, true);
			}

			@Override
			public void toApp() {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 广播接受者
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("CLOSE_PUTCHARSE".equals(action)) {
				finish();
			}
		}
	}

	/**
	 * 注册广播
	 */
	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority places this receiver ahead of lower-priority receivers when the broadcast
		// is ordered.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("CLOSE_PUTCHARSE");
		registerReceiver(mMyReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration made in onCreate.
		unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}
}
