/*
 * Handles link taps in a WebView. tel: links open the system dialer. http and https links load in
 * the same WebView, so its back history grows. Any other scheme returns false and is left to the
 * WebView.
 */
package com.zenralix.awuyoupin.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的http(s)链接在同一个WebView里打开（返回键可逐页回退），tel:链接打开拨号界面。
 */
public class MyWebViewClient extends WebViewClient {

	private Context context;

	/** isGoodsDetail: true from the goods detail page; every page opens its links in place. */
	public MyWebViewClient(Context context, boolean isGoodsDetail) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			// Returning true tells the WebView this URL has been handled here.
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			view.loadUrl(url);
			return true;
		}
		return false;
	}
}
