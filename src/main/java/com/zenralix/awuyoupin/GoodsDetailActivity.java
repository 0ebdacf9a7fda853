/*
 * Shows one product's web page inside a WebView and wires the native bottom bar to it. Taps on
 * cart, group or buy-now call functions defined in the page's script. The page calls back through
 * a JsInterface listener to add to the cart, open order submission or dial a phone number. Collect
 * and cart requests go through HttpResult, and their responses come back to the one handler, which
 * updates isCollect, the cart badge and the icons. init must run before the collect check because
 * it reads productId from the intent.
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
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.entries.CartAddEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.js.JsInterface;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.BadgeView;
import com.zenralix.awuyoupin.widget.MyWebViewClient;
import com.zenralix.awuyoupin.widget.ProgressWebView;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity {

	/**
	 * Holds the product page; its script and history drive the cart, buy and back actions below.
	 */
	@AbIocView(id = R.id.webview)
	private ProgressWebView webView;
	// 返回
	@AbIocView(id = R.id.bt_back, click = "onClick")
	private Button back;
	// 分享图标
	@AbIocView(id = R.id.iv_right, click = "onClick")
	private ImageView share_img;
	@AbIocView(id = R.id.tv_name)
	private TextView title;
	// 收藏
	@AbIocView(id = R.id.iv_collect, click = "onClick")
	private ImageView iv_collect;

	@AbIocView(id = R.id.tv_cart_count)
	private BadgeView tv_cart_count;

	// 加入购物车
	@AbIocView(id = R.id.tv_add_cart, click = "onClick")
	private TextView add_car;

	// 跳转购物车
	@AbIocView(id = R.id.iv_to_cart, click = "onClick")
	private ImageView iv_to_trolley;

	// 立即购买
	@AbIocView(id = R.id.tv_commbuy, click = "onClick")
	private TextView tv_commbuy;
	/**
	 * Changes only when the handler gets a server response, so a tap picks add or cancel from the
	 * last confirmed state.
	 */
	private boolean isCollect = false;
	private String url = "";
	/**
	 * Stays -1 when the intent carries no productId extra, and that -1 is then sent as the id in
	 * collect requests.
	 */
	private long productId = -1;
	/**
	 * The intent action "group" switches the screen to group-buy mode, both here and in onClick.
	 */
	private String action = "";
	private JsInterface jsInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		// This order is required: init fills productId from the intent before the collect check
		// sends it.
		init();
		isGoodsCollect(productId);// 判断是否收藏
	}

	@Override
	protected void init() {
		share_img.setImageResource(R.drawable.share_home);
		tv_cart_count.toggle();
		productId = getIntent().getLongExtra("productId", -1);// 商品id
		url = getIntent().getStringExtra("url");
		action = getIntent().getAction();
		// In group mode the add-to-cart button becomes a join-group image with no text and buy-now
		// is hidden, so only addPromotion can be called.
		if (!StringUtil.isNull(action) && action.equals("group")) {
			add_car.setBackgroundResource(R.drawable.join_group);
			add_car.setText("");
			title.setText(R.string.groupon);
			tv_commbuy.setVisibility(View.GONE);
		} else {
			title.setText(R.string.goods_deatils);
			tv_commbuy.setVisibility(View.VISIBLE);
		}
		// Shows the badge only when the shared cart count is positive; a count of 0 leaves it as
		// toggle set it.
		if (MyConstants.cart_count > 0) {
			tv_cart_count.setText("" + MyConstants.cart_count);
			tv_cart_count.show();
		}
		initWebView(url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_to_cart:
			// Going to the cart needs a login; otherwise the user is sent to the login flow and
			// stays on this page.
			if (BaseApplication.isLogin) {
				sendBroadcast(new Intent("to_trolley"));
				BaseApplication.getInstance().clearCacheGoods();
				GoodsDetailActivity.this.finish();
			} else {
				AppUtils.showToast(context, "请先登录");
				AppUtils.userLogin(context);
			}
			break;
		case R.id.iv_collect: {
			if (!isCollect)
				addGoodsCollect(productId);
			else
				cancleGoodsCollect(productId);
		}
			break;
		case R.id.tv_add_cart:
			if (BaseApplication.isLogin) {
				if (!StringUtil.isNull(action) && action.equals("group")) {
					// Posting through the handler runs loadUrl on the main thread; the javascript:
					// URL calls the page's own addPromotion function.
					handler.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl("javascript:addPromotion()");
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl("javascript:addCart()");
						}
					});
				}
			} else {
				AppUtils.userLogin(context);
			}
			break;
		case R.id.tv_commbuy://立即购买
			if (BaseApplication.isLogin) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:addBuynow()");
					}
				});
			} else {
				AppUtils.userLogin(context);
			}
			break;

		// The back button acts like the hardware back key: it steps back through the page history
		// first and closes only at the first page.
		case R.id.bt_back:
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
			break;

		case R.id.iv_right:
			startActivity(new Intent(context, ShareActivity.class));
			break;

		default:
			break;
		}
	}

	/*
	 * 初始化webView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String httpUrl) {
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient(context, true));
		webView.loadUrl(url);
		withJsCommon();
	}

	@JavascriptInterface
	private void withJsCommon() {
		jsInterface = new JsInterface(context);
		// Page scripts reach the listener methods below through the name aoup_android.
		webView.addJavascriptInterface(jsInterface, "aoup_android");
		jsInterface.setOnClientClickListen(new JsInterface.onClientClickListen() {

			@Override
			public void showMessage(String msg) {
				BaseUtils.showToastShort(context, msg);

			}

			@Override
			public void toCart(String id) {
				// Each call from the page adds exactly one unit of the given product id.
				addCartInfo(id, 1);
			}

			@Override
			public void callPhone(String phone) {
				System.out.println(phone);
				// Message code 1212 hands the number to the handler, so the dial dialog is shown
				// from the handler rather than from the bridge callback.
				Message msg = new Message();
				msg.what = 1212;
				msg.obj = phone;
				handler.sendMessage(msg);
			}

			@Override
			public void toPromotion(String id) {
				// budildType marks a group order here and buy-now below; OrderSumbitActivity
				// reads both extras by these exact keys.
				startActivity(new Intent(context, OrderSumbitActivity.class).putExtra("productIds", id)
						.putExtra("budildType", OrderSumbitActivity.BUILD_GROUP_ORDER));

			}

			@Override
			public void toBuynow(String id) {
				startActivity(new Intent(context, OrderSumbitActivity.class).putExtra("productIds", id)
						.putExtra("budildType", OrderSumbitActivity.BUILD_COMMBUY_ORDER));

			}
		});

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("incomplete-switch")
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case HttpConstant.URL_CART_ADD_GOODS:// 加入购物车结果
				CartAddEntity baseEntity = (CartAddEntity) msg.obj;
				if (baseEntity != null) {
					showToastShort(baseEntity.getMsg());
					if (baseEntity.isSuccess()) {
						// The server's cart quantity replaces the shared count, and the broadcast
						// lets other screens refresh their badges.
						MyConstants.cart_count = baseEntity.getAppCart().getQuantity();
						context.sendBroadcast(new Intent("bottom_count_show"));
						tv_cart_count.setText(MyConstants.cart_count + "");
						tv_cart_count.show();
					} else {
						// A failure with status -1011 sends the user to log in; any other failure
						// only shows its message.
						if (baseEntity.getStates() == -1011)
							AppUtils.userLogin(context);
					}

				}
				break;
			case HttpConstant.URL_ADD_COLLECT:// 添加收藏结果
				BaseEntity addEntity = (BaseEntity) msg.obj;
				if (addEntity != null) {
					showToastShort(addEntity.getMsg());
					if (addEntity.isSuccess()) {
						isCollect = true;
						iv_collect.setImageResource(R.drawable.good_deatils_collected);
					}
				}
				break;
			case HttpConstant.URL_CANCLE_COLLECT:// 取消收藏结果
				BaseEntity cancleEntity = (BaseEntity) msg.obj;
				if (cancleEntity != null) {
					showToastShort(cancleEntity.getMsg());
					if (cancleEntity.isSuccess()) {
						isCollect = false;
						iv_collect.setImageResource(R.drawable.good_deatils_collect);
					}
				}
				break;
			case HttpConstant.URL_IS_COLLECTED:// 是否收藏结果
				BaseEntity isEntity = (BaseEntity) msg.obj;
				if (isEntity != null) {
					if (isEntity.isSuccess()) {
						isCollect = true;
						iv_collect.setImageResource(R.drawable.good_deatils_collected);
					} else {
						// Only status -2 marks the product as not collected; other failures leave
						// isCollect and the icon as they were.
						if (isEntity.getStates() == -2) {
							isCollect = false;
							iv_collect.setImageResource(R.drawable.good_deatils_collect);
						}
					}
				}
				break;
			case 1212:
				BaseUtils.showTelDialog(context, msg.obj.toString());
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key steps back through the page history first, and when no page is
		// left it finishes before passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return false;
			} else {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 添加购物车
	 * 
	 * @param productId
	 * @param quantity
	 */
	private void addCartInfo(String productId, int quantity) {
		// HttpResult is given this activity's handler, whose cases above read the responses.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.addCartGoods(MyConstants.accessToken, productId, quantity + "");

	}

	/*
	 * 添加商品收藏
	 */
	public void addGoodsCollect(long productId) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.addGoodsCollect(MyConstants.accessToken, productId + "");
	}

	/*
	 * 取消收藏
	 */
	public void cancleGoodsCollect(long productId) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.cancleGoodsCollect(MyConstants.accessToken, productId + "");
	}

	/*
	 * 是否收藏
	 */
	public void isGoodsCollect(long productId) {
		HttpResult httpResult = new HttpResult(context, handler, "");
		httpResult.isGoodsCollect(MyConstants.accessToken, productId + "");
	}
}
