/*
 * Hosts a ProgressWebView that takes its header title and page address from the starting Intent's
 * TITLE and URL extras, as SettingActivity passes them. JavaScript is enabled, and a JsInterface
 * object is exposed to the page under the name aoup_android. When the page calls back to close,
 * the activity finishes and broadcasts update_mine_index. Both the header back button and the
 * hardware back key step back through the WebView history first, and close the screen only when no
 * earlier page remains.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.js.JsInterface;
import com.zenralix.awuyoupin.widget.MyWebViewClient;
import com.zenralix.awuyoupin.widget.ProgressWebView;

/** 
 * 类描述: 公用WebView界面
 */

public class WebViewActivity extends BaseActivity {

	@AbIocView(click = "onClick",id=R.id.tv_right)
	private TextView tv_add_recent;
	@AbIocView(click = "onClick",id=R.id.iv_right)
	private ImageView iv_share;
	@AbIocView(click = "onClick",id=R.id.bt_back)
	private Button bt_back;

	@AbIocView(id=R.id.tv_name)
	private TextView tv_head_name;

	@AbIocView(id=R.id.webView1)
	private ProgressWebView webView1;

	//加载界面的类型标识
	private int type = -1;

	private String title = "";
	private String httpUrl = "";
	private String childUrl = "";

	public static final String TYPE = "type";
	public static final String HTTP_TITLE = "TITLE";
	public static final String HTTP_URL = "URL";
	public static final String HTTP_CHILD_URL = "CGILD_URL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		init();
	}

	@Override
	protected void init() {
		//获取传递过来的参数
		type = getIntent().getIntExtra(TYPE, -1);
		// A missing TITLE or URL extra leaves these fields null rather than the empty defaults
		// above.
		title = getIntent().getStringExtra(HTTP_TITLE);
		httpUrl = getIntent().getStringExtra(HTTP_URL);

		loadDataFormType(type);
		tv_head_name.setText(title);
		initWebView(httpUrl);
		withJsCommon();
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView(String httpUrl) {
		webView1.getSettings().setUseWideViewPort(true);   //设置这两项，使页面适应屏幕大小  
		webView1.getSettings().setLoadWithOverviewMode(true);
		webView1.getSettings().setJavaScriptEnabled(true);        //支持js
		webView1.setWebViewClient(new MyWebViewClient(context,false));
		webView1.loadUrl(httpUrl);
		withJsCommon();
	}

	private JsInterface jsInterface;
	/**
	 * 描述: 添加向js提供的接口
	 */
	@JavascriptInterface
	private void withJsCommon() {
		jsInterface=new JsInterface(context);
		// Page scripts reach jsInterface through the global name aoup_android.
		webView1.addJavascriptInterface(jsInterface, "aoup_android");
		jsInterface.setOnWebClickListen(new JsInterface.onWebClickListen() {
			//提交成功后关闭页面
			@Override
			public void closeApply() {
				// The activity closes first, then the broadcast lets the update_mine_index
				// receiver refresh after the page reports a successful submission.
				finish();
				context.sendBroadcast(new Intent("update_mine_index")); 
			}
		});
	}

	private void loadDataFormType(int type) {
		switch (type) {
		case 0:
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.bt_back:
			// For example, after following two links inside the page, it takes two presses to get
			// back to the first page and a third press to close the activity.
			if(webView1.canGoBack()){
				webView1.goBack();
			}else{
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// When the WebView goes back, the method returns without calling super, so the default
			// back handling does not run. With no history left, finish is called and super still
			// runs.
			if (webView1 != null && webView1.canGoBack()) {
				webView1.goBack();
				return false;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
