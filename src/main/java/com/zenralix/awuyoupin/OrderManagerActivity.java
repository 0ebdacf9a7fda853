/*
 * Shows the user's orders in a pull-to-refresh list split into four tabs and lets the user act on
 * single orders. A tab choice goes through changPage, which sets three status filter strings and
 * calls update to fetch page 1, and loadMore fetches later pages with the same filters. Each
 * request goes through HttpResult with the shared handler, whose list case appends a page to
 * appOrderLists and the adapter, and whose order-action case reloads page 1 on success. Actions
 * that need confirmation open a dialog whose code comes back to the same handler, which then sends
 * the request for the order held in orderNo.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.adapter.OrderAdapter;
import com.zenralix.awuyoupin.bean.AppOrderList;
import com.zenralix.awuyoupin.bean.EumlvBean;
import com.zenralix.awuyoupin.entries.AppOrderListEntity;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 * 
 */
@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class OrderManagerActivity extends BaseActivity {


	/** 1 全部订单 */
	public static final int ALL_ORDERS = 1;

	/** 2 待付款 */
	public static final int DELAY_PAY = 2;

	/** 3 待发货 */
	public static final int DELAY_SURE = 3;

	/** 4 待评价 */
	public static final int DELAY_EUMLV = 4;

	/** 5 已完成 */
	public static final int ORDER_COMPLETE = 5;

	// Gets its adapter and its pull listeners in ordersInit, which init runs before the first
	// changPage.
	@AbIocView(id = R.id.ablv_orders_list) private PullToRefreshListView ablv_orders;

	@AbIocView(id = R.id.null_text) private TextView null_text;
	@AbIocView(id = R.id.bt_back, click = "onClick") private Button bt_back;
	@AbIocView(id = R.id.tv_name) private TextView tv_head_name;

	@AbIocView(id = R.id.view_null) private LinearLayout view_null;
	@AbIocView(id = R.id.iv_null_img) private ImageView iv_null_img;

	@AbIocView(id = R.id.tv_orders_all, click = "onClick") private TextView tv_all;
	@AbIocView(id = R.id.iv_orders_all) private ImageView iv_all;

	@AbIocView(id = R.id.tv_delay_pay, click = "onClick") private TextView tv_delay_pay;
	@AbIocView(id = R.id.iv_delay_pay) private ImageView iv_delay_pay;
	
	@AbIocView(id = R.id.tv_delay_delivery, click = "onClick") private TextView tv_delay_delivery;
	@AbIocView(id = R.id.iv_delay_delivery) private ImageView iv_delay_delivery;

	@AbIocView(id = R.id.tv_delay_eumlv, click = "onClick") private TextView tv_delay_eumlv;
	@AbIocView(id = R.id.iv_delay_eumlv) private ImageView iv_delay_eumlv;

	private OrderAdapter orderAdapter;
	// Starts at -1 and is set from the "orderType" extra before ordersInit, so the OrderAdapter
	// constructor gets the intent's value, which may be -1 or 5, before changPage replaces the
	// field with 1 to 4.
	private int orderType = -1;
	// Every order loaded for the current tab, across all pages in load order; item clicks index
	// into it by row position, so it has to stay in step with what the adapter shows.
	private List<AppOrderList> appOrderLists = new ArrayList<AppOrderList>();
	private MyReceiver mMyReceiver;
	// Dialog codes share the handler's switch with the HttpConstant reply codes, so none of them
	// may equal a code used there, or the switch will not compile.
	public static final int DIALOG_ORDER_DELETE = -65535;
	public static final int DIALOG_ORDER_SURE = -65534;
	public static final int DIALOG_ORDER_CANCLE= -65533;
	public static final int DIALOG_TUIHUO= -65532;
	// Serial of the order last tapped; the item listener sets it before a dialog opens, and the
	// handler reads it when that dialog's code arrives.
	private String orderNo = "";
	// Filters sent with every list request, set per tab by changPage, with an empty string where a
	// tab leaves that status unset.
	private String orderStatuSymbol = "";
	private String paymentStatuSymbol = "";
	private String shippingStatuSymbol = "";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_GET_ORDER_LIST: // 订单列表返回
				AppOrderListEntity appOrderListEntity = (AppOrderListEntity) msg.obj;

				// A null reply leaves both lists and the empty view as they were.
				if (null != appOrderListEntity) {
					if (appOrderListEntity.isSuccess() && null != appOrderListEntity.getAppOrderLists()) {
						appOrderLists.addAll(appOrderListEntity.getAppOrderLists());
						orderAdapter.setOrderList(appOrderListEntity.getAppOrderLists());
					}

					// Passes the total of all loaded pages, not this page's size: if page 1 gave
					// 10 orders and page 2 gave none, 10 is passed.
					BaseUtils.showNoMessage(ablv_orders, view_null, appOrderLists.size());
				}
				
				break;
			case HttpConstant.URL_RECEIPT_ORDER:
			case HttpConstant.URL_CANCLE_ORDER:
			case HttpConstant.URL_TUIHUO:
			// These order replies all carry a BaseEntity; a success reloads the first page
			// so the changed order shows its new state.
			case HttpConstant.URL_DELETE_ORDER: // 订单操作结果返回
				BaseEntity baseEntity = (BaseEntity) msg.obj;

				if (null != baseEntity) {
					// The server's message is shown whether or not the action succeeded.
					showToastShort(baseEntity.getMsg());
					if (baseEntity.isSuccess()) {
						update();
					}
				}
				break;

			// Each dialog code sends its request for orderNo, and that reply then comes back
			// through the order-action case above.
			case DIALOG_ORDER_SURE:
				receiptOrder(orderNo);
				break;
			case DIALOG_ORDER_DELETE:
				deleteOrder(orderNo);
				break;
			case DIALOG_ORDER_CANCLE:
				cancleOrder(orderNo);
				break;
			case DIALOG_TUIHUO:
				tuihuo(orderNo);
				break;
				
			default:

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_manager);
		registerMyReceiver();

		init();
	}

	@Override
	protected void init() {
		tv_head_name.setText(R.string.title_my_order);

		null_text.setText("暂时没有订单信息");

		// A missing extra gives -1.
		orderType = getIntent().getIntExtra("orderType", -1);

		ordersInit();

		// Only tabs 1 to 4 exist on screen, so -1, ORDER_COMPLETE or any other value falls back to
		// all orders.
		if (orderType >= 1 && orderType <= 4) {
			changPage(orderType);
		} else {
			changPage(ALL_ORDERS);
		}
	}

	/**
	 * 
	 * <p>
	 * Title: ordersInit
	 * </p>
	 * <p>
	 * Description: 订单初始化
	 * </p>
	 */
	private void ordersInit() {
		orderAdapter = new OrderAdapter(context, orderType);
		// The adapter gets the handler and this activity so that its own controls can reach them;
		// taps on row buttons come back through the listener below with the view and the row
		// position.
		orderAdapter.setHandler(handler);
		orderAdapter.setActivity(OrderManagerActivity.this);
		ablv_orders.setAdapter(orderAdapter);
		initListView(ablv_orders);

		orderAdapter.setOrderItemListsen(new OrderAdapter.OrderItemListsen() {

			@Override
			public void onOrderItemListsen(View view, int location) {
				// Assumes location is the index of the same order in appOrderLists.
				AppOrderList appOrderList = appOrderLists.get(location);
				
				if (null != appOrderList) {
					orderNo = appOrderList.getSn();
				}
				
				switch (view.getId()) {
				case R.id.rl_order_no:
					// Request code 1 is the one onActivityResult checks, where RESULT_OK reloads
					// page 1.
					startActivityForResult(new Intent(context, OrderDeatilActivity.class).putExtra("orderNo", orderNo), 1);

					break;
				case R.id.bt_order_pay:
					startActivity(new Intent(context, SelectPayWayActivity.class).putExtra("orderNo", orderNo));
					break;
				case R.id.bt_order_sure:
					// The dialog is handed the handler and DIALOG_ORDER_SURE, and the handler's
					// matching case calls receiptOrder with orderNo; the cancel, refund and delete
					// buttons below follow the same path with their own codes.
					BaseUtils.showMessageOrderDialog(context, handler, "你确定收到货了吗？", "", "是", "否", DIALOG_ORDER_SURE);
					
					
					break;
				case R.id.bt_order_eumlv:
					// Packs the order's serial and its items into one extra for the review screen.
					EumlvBean eumlvBean = new EumlvBean(appOrderList.getSn(), appOrderList.getAppOrderItems());
					startActivity(new Intent(context, OrderEumlvActivity.class).putExtra("orderInfo", eumlvBean));
					
					break;
					
				case R.id.bt_order_cancle:
					BaseUtils.showMessageOrderDialog(context, handler, "您已经支付，确定要取消订单吗？", "取消后客服会联系您退款", "取消", "不取消", DIALOG_ORDER_CANCLE);
					
					
					break;
				case R.id.bt_tuihuo:
					BaseUtils.showMessageOrderDialog(context, handler, "您确定要退款吗？", "稍后客服会联系您退款事项", "退款", "不退款", DIALOG_TUIHUO);
					
					
					break;
					
				case R.id.bt_order_delete:
					BaseUtils.showMessageOrderDialog(context, handler, "你确定删除此订单吗？", "删除订单后将无法还原", "残忍删除", "不删除", DIALOG_ORDER_DELETE);
					
					
					break;
				case R.id.bt_order_put:
					
					startActivity(new Intent(context, WebViewActivity.class).putExtra("TITLE", "配送信息").putExtra("URL", "http://delivery.example/article/details/38279317"));
					
					break;

				default:

					break;
				}
			}
		});
	}

	private void initListView(final PullToRefreshListView listview) {

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pull down reloads page 1 and pull up asks for the next page; onRefreshComplete
				// runs right after the request is sent, not when the reply arrives.
				update();
				listview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				loadMore();
				listview.onRefreshComplete();
			}
		});

		// Row taps are handled through the adapter's OrderItemListsen, and this listener does
		// nothing.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}

		});
	}

	private void changPage(int orderType) {
		this.orderType = orderType;
		// Resets all four tabs first so that only the chosen one ends up highlighted.
		setTitleUp();

		// Example: DELAY_SURE sends "confirmed", "" and "shipped" and shows the delivery tab's
		// indicator; any other value, such as ORDER_COMPLETE, only resets the tabs and keeps the
		// previous filters.
		switch (orderType) {
		case ALL_ORDERS:
			tv_all.setTextColor(getResources().getColor(R.color.color_order_title_down));
			iv_all.setVisibility(View.VISIBLE);
			orderStatuSymbol = "";
			paymentStatuSymbol = "";
			shippingStatuSymbol = "";
			break;
		case DELAY_PAY:
			tv_delay_pay.setTextColor(getResources().getColor(R.color.color_order_title_down));
			iv_delay_pay.setVisibility(View.VISIBLE);
			
			orderStatuSymbol = "unconfirmed";
			paymentStatuSymbol = "unpaid";
			shippingStatuSymbol = "";
			break;
		case DELAY_SURE:
			tv_delay_delivery.setTextColor(getResources().getColor(R.color.color_order_title_down));
			iv_delay_delivery.setVisibility(View.VISIBLE);
			
			orderStatuSymbol = "confirmed";
			paymentStatuSymbol = "";
			shippingStatuSymbol = "shipped";
			
			break;
		case DELAY_EUMLV:
			tv_delay_eumlv.setTextColor(getResources().getColor(R.color.color_order_title_down));
			iv_delay_eumlv.setVisibility(View.VISIBLE);
			
			orderStatuSymbol = "unevaluated";
			paymentStatuSymbol = "";
			shippingStatuSymbol = "";
			
			break;
		default:

			break;
		}

		// Every tab change, including a tap on the tab already shown, reloads page 1.
		update();
	}

	/**
	 * 
	 * <p>
	 * Title: update
	 * </p>
	 * <p>
	 * Description:刷新第一页
	 * </p>
	 */
	private void update() {
		// Both lists are emptied before the request so that page 1's reply is appended to an empty
		// list.
		orderAdapter.clear();
		appOrderLists.clear();
		// Paging restarts at 1, and loadMore counts up from here.
		pageNumber = 1;
		getOrdersList(orderStatuSymbol, paymentStatuSymbol, shippingStatuSymbol, pageNumber);

	}

	/**
	 * 
	 * <p>
	 * Title: loadMore
	 * </p>
	 * <p>
	 * Description: 加载下一页
	 * </p>
	 */
	private void loadMore() {

		// Keeps the current filters and advances one page, and the reply is appended to the orders
		// already loaded.
		pageNumber ++;
		getOrdersList(orderStatuSymbol, paymentStatuSymbol, shippingStatuSymbol, pageNumber);
	}

	private void setTitleUp() {
		tv_all.setTextColor(getResources().getColor(R.color.color_order_title_up));
		iv_all.setVisibility(View.GONE);

		tv_delay_pay.setTextColor(getResources().getColor(R.color.color_order_title_up));
		iv_delay_pay.setVisibility(View.GONE);

		tv_delay_delivery.setTextColor(getResources().getColor(R.color.color_order_title_up));
		iv_delay_delivery.setVisibility(View.GONE);

		tv_delay_eumlv.setTextColor(getResources().getColor(R.color.color_order_title_up));
		iv_delay_eumlv.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_orders_all:
			changPage(ALL_ORDERS);
			break;
		case R.id.tv_delay_pay:
			changPage(DELAY_PAY);
			break;

		case R.id.tv_delay_delivery:
			changPage(DELAY_SURE);
			break;
		case R.id.tv_delay_eumlv:
			changPage(DELAY_EUMLV);
			break;

		case R.id.bt_back:
			// The "to_mine" broadcast goes out before the screen closes, as it also does from
			// onBackPressed.
			sendBroadcast(new Intent("to_mine"));
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		sendBroadcast(new Intent("to_mine"));
		finish();
	}

	/**
	 * 
	 * <p>
	 * Description: 其他页面返回时处理
	 * </p>
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from the order detail screen, started with request 1, triggers a
		// reload.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 1:

				update();
				break;

			default:
				break;
			}
		}
	}

	/** 注册广播接收者 */
	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();

		// Registered at the highest priority that IntentFilter allows for receivers.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

		filter.addAction("update_order");

		// Registered in onCreate and unregistered in onDestroy, so each instance adds exactly one
		// receiver and removes it.
		registerReceiver(mMyReceiver, filter);
	}

	/** 广播接收者 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Any sender of "update_order" makes this screen reload page 1 with the current tab's
			// filters.
			if ("update_order".equals(intent.getAction())) {

				update();
			}
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}

	/**
	 * 
	 * <p>
	 * Title: getOrdersList
	 * </p>
	 * <p>
	 * Description:加载订单列表
	 * </p>
	 * @param orderStatuSymbol
	 * @param paymentStatuSymbol
	 * @param shippingStatuSymbol
	 * @param pageNumber
	 */
	private void getOrdersList(String orderStatuSymbol, String paymentStatuSymbol, String shippingStatuSymbol, long pageNumber) {
		// Each call builds a new HttpResult tied to handler, and the reply is handled there under
		// HttpConstant.URL_GET_ORDER_LIST.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getOrderList(MyConstants.accessToken, orderStatuSymbol, paymentStatuSymbol, shippingStatuSymbol, pageNumber);
	}
	
	/**
	 * 确认收货
	 * <p>
	 * Title: receiptOrder
	 * </p>
	 * @param orderNo
	 */
	private void receiptOrder(String orderNo) {
		// The reply lands in the handler's shared order-action case, which shows its message and
		// reloads page 1 on success.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.receiptOrder(MyConstants.accessToken, orderNo);
	}
	
	/**
	 * 删除订单
	 * <p>
	 * Title: deleteOrder
	 * </p>
	 * @param orderNo
	 */
	private void deleteOrder(String orderNo) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.deleteOrder(MyConstants.accessToken, orderNo);
	}
	
	/**
	 * 取消订单
	 * <p>
	 * Title: cancleOrder
	 * </p>
	 * @param orderNo
	 */
	private void cancleOrder(String orderNo) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.cancleOrder(MyConstants.accessToken, orderNo);
	}
	
	/**
	 * 退货
	 * <p>
	 * Title: tuihuo
	 * </p>
	 * @param orderNo
	 */
	private void tuihuo(String orderNo) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.tuihuo(MyConstants.accessToken, orderNo);
	}
	

}
