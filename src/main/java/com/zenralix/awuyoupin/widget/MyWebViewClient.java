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
	/**
	 * true only from the goods detail page, false from the purchase and plain web pages. No caller
	 * shows a behaviour that depends on it: every page opens its links in place, so it is only kept.
	 */
	private boolean isGoodsDetail;

	public MyWebViewClient(Context context, boolean isGoodsDetail) {
		this.context = context;
		this.isGoodsDetail = isGoodsDetail;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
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
