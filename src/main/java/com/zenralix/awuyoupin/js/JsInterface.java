/*
 * Bridges page scripts to native code: each @JavascriptInterface method passes its arguments
 * unchanged to one of three listener interfaces. The listeners are grouped by the page that uses
 * them: product detail, plain web form and purchasing page. Listeners are set through the setters
 * after construction and may be left unset, and a call whose listener is null does nothing. Only
 * methods carrying @JavascriptInterface can be reached from the page, so the setters and the
 * nested interfaces are not exposed to scripts.
 */
package com.zenralix.awuyoupin.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * 网页调用Android的接口，以"aoup_android"加入WebView：页面调用 window.aoup_android.xxx(...)，
 * 这里转给设置的监听。回调在JS线程上执行，需要界面操作的调用方自己切回主线程。
 */
public class JsInterface {

	/**
	 * Each listener slot starts null and its setter replaces it rather than adding to it, so only
	 * the most recently set listener of each kind receives calls.
	 */
	private onClientClickListen onClientClickListen;
	private onWebClickListen onWebClickListen;
	private onCaiGouClickListen onCaiGouClickListen;

	public JsInterface(Context context) {
	}

	public void setOnClientClickListen(onClientClickListen onClientClickListen) {
		this.onClientClickListen = onClientClickListen;
	}

	public void setOnWebClickListen(onWebClickListen onWebClickListen) {
		this.onWebClickListen = onWebClickListen;
	}

	public void setOnCaiGouClickListen(onCaiGouClickListen onCaiGouClickListen) {
		this.onCaiGouClickListen = onCaiGouClickListen;
	}

	/** 商品详情页 */
	@JavascriptInterface
	public void showMessage(String msg) {
		// The null check lets a page call a bridge method that the hosting screen never registered
		// a listener for, without an exception reaching the script call.
		if (onClientClickListen != null)
			onClientClickListen.showMessage(msg);
	}

	@JavascriptInterface
	public void toCart(String id) {
		if (onClientClickListen != null)
			onClientClickListen.toCart(id);
	}

	@JavascriptInterface
	public void callPhone(String phone) {
		if (onClientClickListen != null)
			onClientClickListen.callPhone(phone);
	}

	@JavascriptInterface
	public void toPromotion(String id) {
		if (onClientClickListen != null)
			onClientClickListen.toPromotion(id);
	}

	@JavascriptInterface
	public void toBuynow(String id) {
		if (onClientClickListen != null)
			onClientClickListen.toBuynow(id);
	}

	/** 普通网页：提交成功后关闭 */
	@JavascriptInterface
	public void closeApply() {
		if (onWebClickListen != null)
			onWebClickListen.closeApply();
	}

	/** 采购页 */
	@JavascriptInterface
	public void toLogin() {
		if (onCaiGouClickListen != null)
			onCaiGouClickListen.toLogin();
	}

	@JavascriptInterface
	public void alipayCallBack(String sn, String money, String body, String desc) {
		if (onCaiGouClickListen != null)
			onCaiGouClickListen.alipayCallBack(sn, money, body, desc);
	}

	@JavascriptInterface
	public void toApp() {
		if (onCaiGouClickListen != null)
			onCaiGouClickListen.toApp();
	}

	public interface onClientClickListen {
		void showMessage(String msg);

		void toCart(String id);

		void callPhone(String phone);

		void toPromotion(String id);

		void toBuynow(String id);
	}

	public interface onWebClickListen {
		void closeApply();
	}

	public interface onCaiGouClickListen {
		void toLogin();

		void alipayCallBack(String sn, String money, String body, String desc);

		void toApp();
	}
}
