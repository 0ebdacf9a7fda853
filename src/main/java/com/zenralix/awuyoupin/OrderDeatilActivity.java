/*
 * Shows one order, chosen by the "orderNo" intent extra, and lets the user act on it. onCreate
 * requests the details, and the handler fills in amounts, consignee, address, memo and item list.
 * It then hides every action button and shows only those that fit the order's state. Receipt,
 * cancel, refund and delete each first open a confirmation dialog that carries a DIALOG_* code and
 * this handler. The handler treats a message with that code as confirmation and sends the matching
 * request. A successful reply to any of these actions, or a successful review, sets RESULT_OK and
 * closes the screen so the caller can react.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.adapter.OrderGoodsAdapter;
import com.zenralix.awuyoupin.bean.AppOrder;
import com.zenralix.awuyoupin.bean.EumlvBean;
import com.zenralix.awuyoupin.entries.AppOrderEntity;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.MyListViewNoScroll;

/**
 * 
 * @Description: 订单详情
 * @ClassName: OrderDeatilActivity
 */
public class OrderDeatilActivity extends BaseActivity {
	// 返回
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	// 订单号
	@AbIocView(id = R.id.tv_order_no)
	private TextView tv_order_no;
	// 标题
	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;
	// 商品数据Adapter
	private OrderGoodsAdapter goodsAdapter;
	// 商品列表
	@AbIocView(id = R.id.ablv_order_goods_list)
	private MyListViewNoScroll glist;
	// 底部按钮布局
	@AbIocView(id = R.id.rl_btns)
	private RelativeLayout rl_btns;
	// 支付
	@AbIocView(click = "onClick", id = R.id.bt_order_pay)
	private ImageView bt_order_pay;
	// 确定收货
	@AbIocView(click = "onClick", id = R.id.bt_order_sure)
	private ImageView bt_order_sure;
	// 删除
	@AbIocView(click = "onClick", id = R.id.bt_order_delete)
	private ImageView bt_order_delete;
	// 取消
	@AbIocView(click = "onClick", id = R.id.bt_order_cancle)
	private ImageView bt_order_cancle;
	// 配送信息
	@AbIocView(click = "onClick", id = R.id.bt_order_put)
	private ImageView bt_order_put;
	// 评论
	@AbIocView(click = "onClick", id = R.id.bt_order_eumlv)
	private ImageView bt_order_eumlv;
	// 备注信息
	@AbIocView(id = R.id.tv_desr_text)
	private TextView tv_desr_text;
	// 已报销
	@AbIocView(id = R.id.tv_reimbursed)
	private TextView tv_reimbursed;
	// 报销中
	@AbIocView(id = R.id.tv_reimbursing)
	private TextView tv_reimbursing;
	// 退货
	@AbIocView(click = "onClick", id = R.id.bt_tuihuo)
	private ImageView bt_tuihuo;
	// 收货人名字
	@AbIocView(id = R.id.tv_recv_name)
	private TextView tv_addr_name;
	// 收货人地址
	@AbIocView(id = R.id.tv_address)
	private TextView tv_addr;
	// 收货人电话
	@AbIocView(id = R.id.tv_tel)
	private TextView tv_addr_tel;
	// 配送方式
	@AbIocView(id = R.id.tv_order_shiped)
	private TextView tv_order_shiped;
	// 订单时间
	@AbIocView(id = R.id.tv_order_time)
	private TextView tv_order_time;
	// 订单状态
	@AbIocView(id = R.id.tv_order_state)
	private TextView tv_order_state;
	// 积分金额
	@AbIocView(id = R.id.tv_point_money)
	private TextView tv_point_money;
	// 总金额
	@AbIocView(id = R.id.tv_order_all_money)
	private TextView tv_all_money;
	// 邮费
	@AbIocView(id = R.id.tv_order_draw_money)
	private TextView tv_draw_money;
	// 状态
	@AbIocView(id = R.id.tv_top_state)
	private TextView tv_top_state;
	/**
	 * Built from the order's sn and items when the details arrive, and null until then. It is what
	 * the review screen receives as "orderInfo".
	 */
	private EumlvBean eumlvBean;
	// 订单号
	private String orderNo = "";
	// 删除 
	public static final int DIALOG_ORDER_DELETE = -0XFFFF;
	// 退货
	public static final int DIALOG_TUIHUO = -0XFFFC;
	// 取消
	public static final int DIALOG_ORDER_CANCLE = -0XFFFD;
	// 收货
	public static final int DIALOG_ORDER_SURE = -0XFFFE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_deatil);
		// init runs before the request so the goods adapter is attached before the reply fills it.
		init();
		// getStringExtra returns null when the extra is missing, and that null is then passed on
		// to the detail request.
		orderNo = getIntent().getStringExtra("orderNo");
		getOrderDeatil(orderNo);
	}

	@Override
	protected void init() {
		tv_head_name.setText(R.string.title_order_deatil);
		goodsAdapter = new OrderGoodsAdapter(this, true);
		goodsAdapter.setActivity(this);
		goodsAdapter.setClickMore(false);
		glist.setAdapter(goodsAdapter);
		initListen();
	}

	/**
	 * 
	 * @Description: 初始化监听
	 */
	private void initListen() {
		// Every row opens the same GoodsDetailActivity. The clicked position and id are not passed
		// on.
		glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转商品详情
				startActivity(new Intent(OrderDeatilActivity.this, GoodsDetailActivity.class));
			}
		});
	}

	/**
	 * 
	 * @Description: 监听事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即支付
		case R.id.bt_order_pay:
			// 跳转支付方式
			startActivity(new Intent(context, SelectPayWayActivity.class).putExtra("orderNo", orderNo));
			break;
		// 确定收货
		case R.id.bt_order_sure:
			// The dialog is given handler and DIALOG_ORDER_SURE. Only the confirmation that comes
			// back as that code sends the receipt request.
			BaseUtils.showMessageOrderDialog(context, handler, "你确定收到货了吗？", "", "是", "否", DIALOG_ORDER_SURE);
			break;
		// 评价订单
		case R.id.bt_order_eumlv:
			// Request code 1 is the one onActivityResult matches. eumlvBean is still null if the
			// details have not arrived yet.
			startActivityForResult(new Intent(context, OrderEumlvActivity.class).putExtra("orderInfo", eumlvBean), 1);
			break;
		// 取消订单
		case R.id.bt_order_cancle:
			BaseUtils.showMessageOrderDialog(context, handler, "您已经支付，确定要取消订单吗？", "取消后客服会联系您退款", "取消", "不取消", DIALOG_ORDER_CANCLE);
			break;
		// 退货
		case R.id.bt_tuihuo:
			BaseUtils.showMessageOrderDialog(context, handler, "您确定要退款吗？", "稍后客服会联系您退款事项", "退款", "不退款", DIALOG_TUIHUO);
			break;
		// 删除
		case R.id.bt_order_delete:
			BaseUtils.showMessageOrderDialog(context, handler, "你确定删除此订单吗？", "删除订单后将无法还原", "残忍删除", "不删除", DIALOG_ORDER_DELETE);
			break;
		// 配送信息
		case R.id.bt_order_put:
			startActivity(new Intent(context, WebViewActivity.class).putExtra("TITLE", "配送信息").putExtra("URL", "http://blog.example/article/details/38279317"));
			break;
		case R.id.bt_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the review screen (request code 1) makes this screen also report
		// RESULT_OK and close, passing the outcome up to its own caller.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 
	 * @Description: 隐藏所有按钮
	 */
	private void hideBtns() {
		// 删除
		bt_order_delete.setVisibility(View.GONE);
		// 评价
		bt_order_eumlv.setVisibility(View.GONE);
		// 立即支付
		bt_order_pay.setVisibility(View.GONE);
		// 配送信息
		bt_order_put.setVisibility(View.GONE);
		// 确定收货
		bt_order_sure.setVisibility(View.GONE);
		// 报销中
		tv_reimbursing.setVisibility(View.GONE);
		// 已报销
		tv_reimbursed.setVisibility(View.GONE);
		// 整个布局
		rl_btns.setVisibility(View.VISIBLE);
		// 取消
		bt_order_cancle.setVisibility(View.GONE);
		// 退款
		bt_tuihuo.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_ORDER_DEATIL:// 获取订单详情
				AppOrderEntity result = (AppOrderEntity) msg.obj;
				// A null or failed detail reply leaves the screen as it was and shows no toast.
				if (result != null && result.isSuccess()) {
					AppOrder appOrder = result.getAppOrder();
					if (appOrder != null) {
						// Each amount is converted to float before StringUtil.getDoubleTwo formats
						// it, and is shown with a "￥" prefix.
						tv_point_money.setText("￥" + StringUtil.getDoubleTwo(appOrder.getOffsetAmount().floatValue()));
						tv_all_money.setText("￥" + StringUtil.getDoubleTwo(appOrder.getAmount().floatValue()));
						tv_draw_money.setText("￥" + StringUtil.getDoubleTwo(appOrder.getFreight().floatValue()));
						tv_addr_name.setText(appOrder.getConsignee());
						tv_addr_tel.setText(appOrder.getPhone());
						// Area name and street address are joined with no separator.
						tv_addr.setText(appOrder.getAreaName() + appOrder.getAddress());
						tv_order_shiped.setText(appOrder.getPaymentMethodName());
						tv_order_time.setText(appOrder.getCreateDate());
						// The memo row is shown only when StringUtil.isNull rejects the memo.
						// Otherwise it is hidden.
						if (!StringUtil.isNull(appOrder.getMemo())) {
							tv_desr_text.setVisibility(View.VISIBLE);
							tv_desr_text.setText(appOrder.getMemo());
						} else {
							tv_desr_text.setVisibility(View.GONE);
						}
						tv_order_no.setText(appOrder.getSn());
						// The review bean and the goods list share the same item list from the
						// order.
						eumlvBean = new EumlvBean(appOrder.getSn(), appOrder.getAppOrderItems());
						goodsAdapter.setLocalList(appOrder.getAppOrderItems());
						// All buttons are hidden first and the whole button bar is shown, so each
						// state below only turns on the buttons it needs; APPLYREFUND hides the bar
						// itself.
						hideBtns();
						// A state not listed leaves every button hidden and the status
						// texts unchanged.
						switch (OrderState.orderState(appOrder)) {
						// An unpaid order offers both paying and cancelling.
						case OrderState.DELAY_PAY:// 未支付
							tv_order_state.setText("等待支付");
							tv_top_state.setText("等待支付");
							bt_order_pay.setVisibility(View.VISIBLE);
							// 取消
							bt_order_cancle.setVisibility(View.VISIBLE);
							break;
						// Both this state and DOWN_DELAY_RECIVER show only the pay button next to
						// their status text.
						case OrderState.DOWN_DELAY_PUT:// 等待发货
							tv_order_state.setText("等待发货");
							tv_top_state.setText("等待发货");
							bt_order_pay.setVisibility(View.VISIBLE);
							break;
						case OrderState.DOWN_DELAY_RECIVER:// 已发货
							bt_order_pay.setVisibility(View.VISIBLE);
							tv_order_state.setText("等待收货");
							tv_top_state.setText("等待收货");

							break;
						// A signed-for order that has not been reviewed offers both refund and
						// review. Once reviewed, only refund is left.
						case OrderState.DELAY_EVALUATED:// 已签收
							bt_tuihuo.setVisibility(View.VISIBLE);
							bt_order_eumlv.setVisibility(View.VISIBLE);
							tv_order_state.setText("待评价");
							tv_top_state.setText("待评价");
							break;
						case OrderState.EVALUATED:// 已评价
							bt_tuihuo.setVisibility(View.VISIBLE);
							tv_order_state.setText("已评价");
							tv_top_state.setText("已评价");
							break;
						// Applying for a refund hides the whole button bar, overriding the VISIBLE
						// set in hideBtns.
						case OrderState.APPLYREFUND:// 申请退款
							rl_btns.setVisibility(View.GONE);
							tv_order_state.setText("申请退款中");
							tv_top_state.setText("申请退款中");
							break;
						// Refunded, completed, cancelled and expired orders all offer delete as
						// their only action.
						case OrderState.REFUNDED:// 已退款
							// 删除
							bt_order_delete.setVisibility(View.VISIBLE);
							tv_order_state.setText("已退货/已退款");
							tv_top_state.setText("已退货/已退款");
							break;
						case OrderState.COMPLETED:// 已完成
							// 删除
							bt_order_delete.setVisibility(View.VISIBLE);
							tv_order_state.setText("已完成");
							tv_top_state.setText("已完成");
							break;
						// A paid order waiting for shipment can still be cancelled. Once shipped
						// (DELAY_RECIVER), the only action is confirming receipt.
						case OrderState.DELAY_PUT:// 已付款
							tv_order_state.setText("等待发货");
							tv_top_state.setText("等待发货");
							bt_order_cancle.setVisibility(View.VISIBLE);
							break;
						case OrderState.DELAY_RECIVER:// 已发货
							bt_order_sure.setVisibility(View.VISIBLE);
							tv_order_state.setText("等待收货");
							tv_top_state.setText("等待收货");
							break;
						case OrderState.CANCLED:// 已取消
							// 删除
							bt_order_delete.setVisibility(View.VISIBLE);
							tv_order_state.setText("已取消");
							tv_top_state.setText("已取消");
							break;
						case OrderState.EXPIRED:// 已过期
							// 删除
							bt_order_delete.setVisibility(View.VISIBLE);
							tv_order_state.setText("已过期");
							tv_top_state.setText("已过期");
							break;
						}
					}
				}
				break;
			// 订单操作结果
			case HttpConstant.URL_RECEIPT_ORDER:
			case HttpConstant.URL_DELETE_ORDER:
			case HttpConstant.URL_CANCLE_ORDER:
			case HttpConstant.URL_TUIHUO:
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				if (baseEntity != null) {
					showToastShort(baseEntity.getMsg());
					if (baseEntity.isSuccess()) {
						setResult(RESULT_OK);
						finish();
					}
				}
				break;
			// A confirmed dialog sends its request with the current orderNo. The reply returns
			// through the URL_* cases above.
			case DIALOG_ORDER_SURE:// 确定
				receiptOrder(orderNo);
				break;
			case DIALOG_ORDER_DELETE:// 删除
				deleteOrder(orderNo);
				break;
			case DIALOG_ORDER_CANCLE:// 取消
				cancleOrder(orderNo);
				break;
			case DIALOG_TUIHUO:// 退货
				tuihuo(orderNo);
				break;
			}
		};
	};

	/**
	 * 
	 * @Description: 获取订单详情
	 */
	private void getOrderDeatil(String orderNo) {
		// Each request method creates a fresh HttpResult bound to handler, so its reply arrives as
		// a message whose code matches a case in handleMessage.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getOrderDeatil(MyConstants.accessToken, orderNo);
	}

	// 确认收货
	private void receiptOrder(String orderNo) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.receiptOrder(MyConstants.accessToken, orderNo);
	}

	// 删除订单
	private void deleteOrder(String orderNo) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.deleteOrder(MyConstants.accessToken, orderNo);
	}

	// 取消订单
	private void cancleOrder(String orderNo) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.cancleOrder(MyConstants.accessToken, orderNo);
	}

	// 退货
	private void tuihuo(String orderNo) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.tuihuo(MyConstants.accessToken, orderNo);
	}

}
