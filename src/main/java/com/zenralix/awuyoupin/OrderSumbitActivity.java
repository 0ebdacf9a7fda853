/*
 * Builds an order confirmation screen from the product ids and a build type taken from the
 * launching intent. The build type is ordinary, group-buy or first-purchase, and it sets which
 * server flow each request uses. Requests go out through HttpResult, and each reply comes back as
 * a Message to the shared handler, which fills in the address, goods list, points and totals.
 * Turning points on or off asks the server to recompute, and the reply updates only the total.
 * Submitting sends the address id, payment way, remark and ID number; the handler then routes to
 * Alipay, the WeChat PayActivity or PayStateActivity. A broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, lets other screens push a chosen address or force a reload.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.adapter.OrderSubmitAdapter;
import com.zenralix.awuyoupin.bean.AppConfirmOrder;
import com.zenralix.awuyoupin.bean.AppOrder;
import com.zenralix.awuyoupin.bean.AppReceiver;
import com.zenralix.awuyoupin.entries.AppBuildEntity;
import com.zenralix.awuyoupin.entries.AppOrderEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AliPayUtil;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.MyListViewNoScroll;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description: 订单提交
 */
public class OrderSumbitActivity extends BaseActivity {
	/**
	 * Sent with every points toggle and every submit; it starts true, matching the initial build
	 * requests, which always pass true.
	 */
	private boolean usePoints = true;//是否使用积分
	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;
	@AbIocView(id=R.id.bt_back,click="onClick")
	private Button bt_back;
	@AbIocView(id = R.id.rl_troll_editaddr,click="onClick")
	private RelativeLayout rl_editaddr;
	@AbIocView(click = "onClick",id=R.id.tv_troll_submit)
	private TextView tv_troll_submit;
	@AbIocView(id = R.id.rl_use_address,click="onClick")
	private RelativeLayout rl_use_address;
	
	@AbIocView(click = "onClick",id=R.id.fl_select_point)
	private FrameLayout fl_usepoint;//是否使用积分选项
	
	@AbIocView(click = "onClick",id=R.id.fl_select_alipay)
	private FrameLayout fl_alipay;//支付宝
	@AbIocView(click = "onClick",id=R.id.fl_select_huodao)
	private FrameLayout fl_huodao;//货到付款
	@AbIocView(click = "onClick",id=R.id.fl_select_bank)
	private FrameLayout fl_select_bank;//网银支付
	@AbIocView(click = "onClick",id=R.id.fl_select_weixin)
	private FrameLayout fl_select_weixin;//微信支付

	@AbIocView(id=R.id.tv_point_money)
	private TextView tv_point_money;//积分抵消的金额
	@AbIocView(id=R.id.tv_order_all_money)
	private TextView tv_all_money;//总金额
	@AbIocView(id=R.id.tv_orde_draw_count)
	private TextView tv_orde_draw_count;//物流运费

	@AbIocView(id=R.id.tv_recv_name)
	private TextView tv_recv_name;//收货人
	@AbIocView(id=R.id.tv_recv_tel)
	private TextView tv_recv_tel;//收货人电话
	@AbIocView(id=R.id.tv_recv_address)
	private TextView tv_recv_address;//收货人地址

	@AbIocView(id = R.id.cblv_order_goodlist)
	private MyListViewNoScroll goods_list;
	@AbIocView(id = R.id.iv_select_point)
	private ImageView iv_usepoint;
	@AbIocView(id = R.id.iv_select_alipay)
	private ImageView iv_alipay;
	@AbIocView(id = R.id.iv_select_huodao)
	private ImageView iv_huodao;
	@AbIocView(id = R.id.iv_select_bank)
	private ImageView iv_select_bank;
	@AbIocView(id = R.id.iv_select_weixin)
	private ImageView iv_select_weixin;

	@AbIocView(id = R.id.et_remark)
	private EditText et_remark;
	@AbIocView(id = R.id.et_identy_number)
	private EditText et_identy_number;
	
	@AbIocView(id = R.id.tv_shen_points)
	private TextView tv_shen_points;
	@AbIocView(id = R.id.tv_use_points)
	private TextView tv_use_points;
	
	private MyReceiver mMyReceiver;
	private OrderSubmitAdapter sumbitAdapter;
	
	/**
	 * Passed unchanged as the cart item id list to every HttpResult call; it comes from the intent
	 * extra, so it is null if that extra is absent.
	 */
	private String productIds = "";//要购买的商品id
	/**
	 * Holds one of the ALIPAY to COMEPAY codes; only setSelected writes it, and it is read on
	 * submit as the payment method id and again in the handler to pick the route after submit.
	 */
	private int payWay = ALIPAY;//支付方式
	/**
	 * Overwritten by each build or points reply with the server's order amount; here it is only
	 * displayed.
	 */
	private float money = 0.00f;//总金额
	private float pointMoney = 0.00f;//积分抵消的金额
	/**
	 * Address id sent on submit; it stays -1 until setAddress receives an address from a build
	 * reply or a select_address broadcast.
	 */
	private long receiverId = -1l;
	/**
	 * Holds the unaltered ID number of the chosen address; when it is non-empty, submit sends it
	 * instead of the field's text and skips validation.
	 */
	private String localIdentyNum = "";//从地址中获取，跨境电商需要
	
	/**
	 * Selects which of the three build, points and create flows every request uses; the intent
	 * extra defaults to 0, which matches no constant, and in that case no build request is made.
	 */
	private int budildType = BUILD_ORDER;//该Activity的来源，比如购物车订单、拼团订单、或者普通商品订单
	public static final int BUILD_ORDER = 10;//普通商品生成订单
	public static final int BUILD_GROUP_ORDER = 11;//拼团生成订单
	public static final int BUILD_COMMBUY_ORDER = 12;//首次购买生成订单

	
	/**
	 * These codes also go to the create requests as the paymentMethodId argument.
	 */
	private static final int ALIPAY = 1;//1-支付宝
	private static final int WEIXINPAY = 2;//2-微信
	private static final int BANKPAY = 3;//3-网银支付
	private static final int COMEPAY = 4;//4-到店支付
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_sumbit);

		// init runs before the intent is read; it needs only the views, so the content view must
		// already be set.
		init();
		
		productIds = getIntent().getStringExtra("productIds");
		budildType = getIntent().getIntExtra("budildType",0);
		
		// Every build request passes true for points, in line with the initial usePoints; the
		// reply reaches the handler under the matching URL_BUILD_* code.
		if(budildType == BUILD_ORDER){
			buildOrder(productIds,true);
		}else if(budildType == BUILD_GROUP_ORDER){
			builPromotion(productIds,true);
		}else if(budildType == BUILD_COMMBUY_ORDER){
			builCommBuy(productIds,true);
		}
		registerMyReceiver();
		// Clears the global flag, so PayStateActivity's back handling takes the branch that opens
		// the order list.
		BaseApplication.isOrderPay=false;
	}
	/**
	 * @Description 初始化数据
	 */
	@Override
	protected void init() {
		tv_head_name.setText(R.string.title_order_info);
		sumbitAdapter = new OrderSubmitAdapter(this);
		goods_list.setAdapter(sumbitAdapter);
		//设置默认支付宝为显示
		setSelected(ALIPAY);
	}
	/**
	 * @Description 设置支付方式
	 */
	private void setSelected(int type) {
		// Resets all four radio icons before marking one, so at most one shows as pressed; an
		// unknown type leaves all four unpressed but is still stored in payWay.
		iv_alipay.setImageResource(R.drawable.radio_btn_normal);
		iv_select_weixin.setImageResource(R.drawable.radio_btn_normal);
		iv_select_bank.setImageResource(R.drawable.radio_btn_normal);
		iv_huodao.setImageResource(R.drawable.radio_btn_normal);
		
		payWay = type;
		switch (type) {
		case ALIPAY://阿里支付
			iv_alipay.setImageResource(R.drawable.radio_btn_pressed);
			break;
		case WEIXINPAY://微信支付
			iv_select_weixin.setImageResource(R.drawable.radio_btn_pressed);
			break;
		case BANKPAY://网银支付
			iv_select_bank.setImageResource(R.drawable.radio_btn_pressed);
			break;
		case COMEPAY://到店支付
			iv_huodao.setImageResource(R.drawable.radio_btn_pressed);
			break;
		default:
			break;
		}
	}
	/**
	 * @Description 支付宝支付
	 */
	private void toPay(String sn,int payWay,String money) {
		// Only ALIPAY starts a payment here; the handler routes the other ways itself, and the
		// money string arrives already formatted by StringUtil.getDoubleTwo.
		switch (payWay) {
		case ALIPAY://阿里支付
			AliPayUtil aliPayUtil = new AliPayUtil(context);
			aliPayUtil.pay(sn,"\u963f\u5594\u4f18\u54c1"+"的订单","\u963f\u5594\u4f18\u54c1"+"的订单", money, false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_troll_editaddr://选择地址
			startActivity(new Intent(context, AddrEditActivityty.class).setAction("order"));
			break;
		case R.id.rl_use_address://选择地址
			startActivity(new Intent(context, AddrManagerActivity.class).setAction("order"));
			break;
		case R.id.fl_select_alipay://选择支付方式-支付宝
			setSelected(ALIPAY);
			break;
		case R.id.fl_select_weixin://选择支付方式-微信支付
			setSelected(WEIXINPAY);
			break;
		case R.id.fl_select_bank://选择支付方式-网银支付
			setSelected(BANKPAY);
			break;
		case R.id.fl_select_huodao://选择支付方式-货到付款
			setSelected(COMEPAY);
			break;
		case R.id.fl_select_point://是否使用积分抵现金
			// Flips the flag and the icon together, then asks the server to recompute the draft
			// for the current build type; that reply updates only the total label.
			if (!usePoints) {
				iv_usepoint.setImageResource(R.drawable.radio_btn_pressed);
				usePoints = true;
			}else{
				iv_usepoint.setImageResource(R.drawable.radio_btn_normal);
				usePoints = false;
			}
			if(budildType == BUILD_ORDER){
				usePoint(productIds,usePoints);
			}else if(budildType == BUILD_GROUP_ORDER){
				builPromotionPoint(productIds,usePoints);
			}else if(budildType == BUILD_COMMBUY_ORDER){
				builCommBuyPoint(productIds,usePoints);
			}
			break;
		case R.id.tv_troll_submit://确认支付
			// Sent on every submit tap before any validation, so it fires even when the ID check
			// below returns early.
			sendBroadcast(new Intent("update_trolley_active"));
			String identyNum = "";
			// An ID number is needed only when the draft reply marked the order cross-border,
			// which is when the handler shows this field; otherwise an empty string is submitted.
			if(et_identy_number.getVisibility() == View.VISIBLE){
				// An ID stored on the chosen address takes precedence; only without one is the
				// typed text checked, first for being empty and then for its format with
				// StringUtil.isIdentityCard.
				if(StringUtil.isNull(localIdentyNum)){
					identyNum = et_identy_number.getText().toString();
					if(StringUtil.isNull(identyNum)){
						showToastShort("请输入身份证号");
						return;
					}else if(!StringUtil.isIdentityCard(identyNum)){
						showToastShort("身份证号码格式错误");
						return;
					}
				}else{
					identyNum = localIdentyNum;
				}
			}
			// The remark is read fresh from the field at submit time, and receiverId is still -1
			// if no address was ever set.
			if(budildType == BUILD_ORDER){
				settleOrder(productIds,usePoints,receiverId,payWay,et_remark.getText().toString(),identyNum);
			}else if(budildType == BUILD_GROUP_ORDER){
				createPromotion(productIds,usePoints,receiverId,payWay,et_remark.getText().toString(),identyNum);
			}else if(budildType == BUILD_COMMBUY_ORDER){
				createCommBuy(productIds,usePoints,receiverId,payWay,et_remark.getText().toString(),identyNum);
			}
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * @Description 设置选择收货地址
	 */
	private void setAddress(boolean hasAddress,AppReceiver receAddr){
		// The filled address block needs both the flag and a non-null address; otherwise the
		// edit-address prompt is shown and the earlier receiverId is left unchanged.
		if(hasAddress && receAddr != null){
			rl_editaddr.setVisibility(View.GONE);
			rl_use_address.setVisibility(View.VISIBLE);
			receiverId  = receAddr.getReceiverId();
			tv_recv_name.setText(receAddr.getConsignee());
			tv_recv_tel.setText(receAddr.getPhone());
			tv_recv_address.setText(receAddr.getAreaName()+receAddr.getAddress());
			String identyNum = receAddr.getIdentityCard();
			if(!StringUtil.isNull(identyNum)){
				localIdentyNum = identyNum;
				// The field shows the StringUtil.replaceStr result over positions 1 to length-1 (1
				// to 17 for an 18-character number) and is locked, while the raw value saved above
				// is what gets submitted.
				identyNum = StringUtil.replaceStr(identyNum, 42,1,identyNum.length()-1);
				et_identy_number.setText(identyNum);
				et_identy_number.setEnabled(false);
			}else{
				et_identy_number.setEnabled(true);
				et_identy_number.setText("");
			}
		}else{
			rl_editaddr.setVisibility(View.VISIBLE);
			rl_use_address.setVisibility(View.GONE);
		}
	}
	/****************************************广播接收*****************************************/
	/**
	 * 注册一个广播
	 */
	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("select_address");
		filter.addAction("update_sumbit_order");
		// Android 13 (TIRAMISU) added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED
		// accepts only broadcasts sent from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMyReceiver, filter);
		}
	}
	/**
	 * Handles both registered actions in one callback, testing each action separately.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The chosen address arrives as a serialized AppReceiver under the receAddr extra; a
			// missing extra is ignored.
			if ("select_address".equals(intent.getAction())) {
				AppReceiver receAddr = (AppReceiver)intent.getSerializableExtra("receAddr");
				if(receAddr != null){
					setAddress(true,receAddr);
				}
			}
			// Re-runs the build request for ordinary and group-buy orders, and the reply resets
			// the list, address, points and totals.
			if ("update_sumbit_order".equals(intent.getAction())) {
				if(budildType == BUILD_ORDER){
					buildOrder(productIds,true);
				}else if(budildType == BUILD_GROUP_ORDER){
					builPromotion(productIds,true);
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		// 解绑广播
		unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}
	/****************************************HTTP*****************************************/
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_BUILD_ORDER:
			case HttpConstant.URL_BUILD_PROMOTION:
			case HttpConstant.URL_BUILD_COMMBUY://生成订单信息
				AppBuildEntity appBuildEntity = (AppBuildEntity)msg.obj;
				// A failed build shows the server message, and a states value of -1 also closes
				// the screen.
				if(appBuildEntity != null){
					if(appBuildEntity.isSuccess()){
						AppConfirmOrder appConfirmOrderBean = appBuildEntity.getAppConfirmOrder();
						if(appConfirmOrderBean!=null){
							sumbitAdapter.clear();
							setAddress(appConfirmOrderBean.getHasDefaultReceiver(), appConfirmOrderBean.getAppReceiver());//设置地址
							ArrayList<Object> myList = new ArrayList<Object>();
							myList.addAll(appConfirmOrderBean.getAppOrder().getAppOrderItems());
							sumbitAdapter.setList(myList,true);//商品列表
							
							// Points become money by dividing by the point rate; for example, 500
							// points at a rate of 100 display as 5.0.
							pointMoney = appConfirmOrderBean.getUsePoint()/Float.valueOf(appConfirmOrderBean.getPointRate());//可用积分转金额
							tv_use_points.setText(""+appConfirmOrderBean.getUsePoint());//积分数额
							tv_point_money.setText(pointMoney+"");//积分金额
							money = appConfirmOrderBean.getAppOrder().getAmount().floatValue();//订单总金额
							tv_all_money.setText(money+"");
							tv_orde_draw_count.setText("￥"+appConfirmOrderBean.getAppOrder().getFreight().floatValue());//运费
							// This visibility is what later makes submit demand an ID number.
							if(appConfirmOrderBean.getAppOrder().getIsCrossBorder()){
								et_identy_number.setVisibility(View.VISIBLE);
							}else{
								et_identy_number.setVisibility(View.GONE);
							}
						}
					}else{
						showToastShort(appBuildEntity.getMsg());
						if(appBuildEntity.getStates() == -1){
							finish();
						}
					}
				}
				break;
			case HttpConstant.URL_BUILD_PROMOTION_POINT:
			case HttpConstant.URL_COMMBUY_POINT:
			case HttpConstant.URL_USE_POINT://是否使用积分
				// Points replies refresh only money and the total label; the points and deduction
				// labels keep the values from the last full build, and a failed reply changes
				// nothing.
				AppBuildEntity pointEntity = (AppBuildEntity)msg.obj;
				if(pointEntity!=null
				&& pointEntity.isSuccess()){
					AppConfirmOrder appConfirmOrderBean = pointEntity.getAppConfirmOrder();
					if(appConfirmOrderBean!=null){
						money = appConfirmOrderBean.getAppOrder().getAmount().floatValue();//订单总金额
						tv_all_money.setText(money+"");
					}
				}
				break;
			case HttpConstant.URL_SETTLE_ORDER:
			case HttpConstant.URL_CREATE_PROMOTION:
			case HttpConstant.URL_CREATE_COMMBUY://提交订单-生成支付订单
				AppOrderEntity appOrderEntity = (AppOrderEntity)msg.obj;
				if(appOrderEntity!=null){
					// Routing order matters: cash on delivery is checked first, then a zero amount
					// counts as already paid, and only after that does payWay choose Alipay,
					// WeChat or the bank branch.
					if(appOrderEntity.isSuccess()){
						// Cash on delivery goes straight to the result screen with PAY_HUODAO_SUCESS and no
						// amount, without checking the order total.
						if(payWay == COMEPAY){
							toPayResult("", PayStateActivity.PAY_HUODAO_SUCESS);
							OrderSumbitActivity.this.finish();
							return;
						}
						// An amount of 0 shows "0.0元" as paid and closes the screen; a null order
						// skips this check and also the block below.
						if(appOrderEntity.getAppOrder() != null && appOrderEntity.getAppOrder().getAmount().floatValue() == 0){//显示付款成功
							toPayResult(appOrderEntity.getAppOrder().getAmount().floatValue()+"元", PayStateActivity.PAY_SUCESS);
							OrderSumbitActivity.this.finish();
							return;
						}
						AppOrder appOrder = appOrderEntity.getAppOrder();
						if(appOrder!=null){
							if(payWay == ALIPAY){
								String orderNo = appOrderEntity.getAppOrder().getSn();
								// The screen stays open while Alipay runs; the amount is passed as
								// the string from StringUtil.getDoubleTwo.
								toPay(orderNo,payWay,StringUtil.getDoubleTwo(appOrder.getAmount().floatValue()));
							}else if(payWay == WEIXINPAY){
								// The order is cached and the amount stored in
								// MyConstants.wxPayMoney before PayActivity starts with the
								// prepay_id from the spare parameter map; with no map, nothing is
								// launched.
								BaseApplication.getInstance().addCacheOrder(context);//加入缓存
								Map<String, String> map = appOrder.getSpareParamMap();
				            	if (map!=null) {
				            		MyConstants.wxPayMoney = appOrder.getAmount().floatValue()+"";
				            		String prepay_id = map.get("prepay_id");
									startActivity(new Intent(context, PayActivity.class)
									.putExtra("prepay_id",prepay_id ));
								}
							}else if(payWay == BANKPAY){
								// No bank card payment is available in the app, so the order stays unpaid.
								toPayResult(appOrder.getAmount().floatValue()+"元", PayStateActivity.PAY_FAIL);
								OrderSumbitActivity.this.finish();
							}
						}
					}else{
						showToastShort(appOrderEntity.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/***********************************跳转页面***************************************/
	/**
	 * @Description 支付结果页面显示
	 */
	private void toPayResult(String payMoney,int payState) {
		// These extra names are the ones PayStateActivity.init reads; an empty payMoney keeps the
		// amount row hidden there.
		startActivity(new Intent(context,PayStateActivity.class)
		.putExtra("payMoney",payMoney )
		.putExtra("payState",payState ));
	}
	
	/**
	 * Each request helper creates a new HttpResult that is bound to the shared handler and shows a
	 * loading message; the reply arrives as a Message whose what is the matching HttpConstant
	 * code.
	 */
	private void buildOrder(String cartItemIds,boolean isUsePoint){
		HttpResult httpResult = new HttpResult(OrderSumbitActivity.this,handler,"加载中...");
		httpResult.buildOrder(MyConstants.accessToken,cartItemIds,isUsePoint);
	}
	private void usePoint(String cartItemId,boolean usePoint){
		HttpResult httpResult = new HttpResult(OrderSumbitActivity.this,handler,"加载中...");
		httpResult.usePoint(MyConstants.accessToken,cartItemId,usePoint);
	}
	private void settleOrder(String cartItemIds,boolean isUsePoint,long receiverId,
			long paymentMethodId,String memo,String identityCard){
		HttpResult httpResult = new HttpResult(OrderSumbitActivity.this,handler,"加载中...");
		// payWay is widened to long as paymentMethodId; only this ordinary-order create call
		// passes the extra empty-string argument.
		httpResult.createOrder(MyConstants.accessToken,cartItemIds,receiverId,
				paymentMethodId,"",isUsePoint,memo,identityCard);
	}
	/**
	 * @Description 拼团生成订单
	 */
	private void builPromotion(String cartItemIds,boolean isUsePoint){
		HttpResult httpResult = new HttpResult(OrderSumbitActivity.this,handler,"加载中...");
		httpResult.builPromotion(MyConstants.accessToken,cartItemIds,isUsePoint);
	}
	private void createPromotion(String cartItemIds,boolean isUsePoint,long receiverId,
			long paymentMethodId,String memo,String identityCard){
		HttpResult httpResult = new HttpResult(OrderSumbitActivity.this,handler,"加载中...");
		httpResult.createPromotion(MyConstants.accessToken,cartItemIds,receiverId,
				paymentMethodId,isUsePoint,memo,identityCard);
	}
	/**
	 * @Description 拼团购买是否使用积分
	 */
	private void builPromotionPoint(String cartItemIds,boolean isUsePoint){
		HttpResult httpResult = new HttpResult(OrderSumbitActivity.this,handler,"加载中...");
		httpResult.builPromotionPoint(MyConstants.accessToken,cartItemIds,isUsePoint);
	}
	/**
	 * @Description 首次购买是否使用积分
	 */
	private void builCommBuyPoint(String cartItemIds,boolean isUsePoint){
		HttpResult httpResult = new HttpResult(OrderSumbitActivity.this,handler,"加载中...");
		httpResult.builCommBuyPoint(MyConstants.accessToken,cartItemIds,isUsePoint);
	}
	/**
	 * @Description 首次购买生成订单信息
	 */
	private void builCommBuy(String cartItemIds,boolean isUsePoint){
		HttpResult httpResult = new HttpResult(OrderSumbitActivity.this,handler,"加载中...");
		httpResult.builCommBuy(MyConstants.accessToken,cartItemIds,isUsePoint);
	}
	/**
	 * @Description 首次提交订单
	 */
	private void createCommBuy(String cartItemIds,boolean isUsePoint,long receiverId,
			long paymentMethodId,String memo,String identityCard){
		HttpResult httpResult = new HttpResult(OrderSumbitActivity.this,handler,"加载中...");
		httpResult.createCommbuy(MyConstants.accessToken,cartItemIds,receiverId
				,paymentMethodId,isUsePoint,memo,identityCard);
	}
}
