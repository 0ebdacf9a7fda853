/*
 * Shows one order list in a pull-to-refresh view for the order type given at construction, with an
 * adapter that posts numbered messages to a handler here. The handler turns those messages into
 * navigation, confirmation dialogs or an adapter refresh, and pulling in either direction ends the
 * refresh at once.
 */
package com.zenralix.awuyoupin.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenralix.awuyoupin.OrderDeatilActivity;
import com.zenralix.awuyoupin.OrderEumlvActivity;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.SelectPayWayActivity;
import com.zenralix.awuyoupin.WebViewActivity;
import com.zenralix.awuyoupin.adapter.OrderAdapter;
import com.zenralix.awuyoupin.utils.BaseUtils;

/**
 * Description: 订单列表
 */
@SuppressLint("ValidFragment")
public class OrdersFragment extends BaseFragment {
	@ViewInject(R.id.ablv_orders_list)
	private PullToRefreshListView ablv_orders;
	private OrderAdapter orderAdapter;
	/**
	 * Read when ordersInit creates the adapter; a later change through setOrderType does not reach
	 * an adapter that already exists.
	 */
	private int orderType;
	public OrdersFragment(int orderType) {
		this.orderType = orderType;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_orders, null);
		ViewUtils.inject(this, view);
		ordersInit();
		return view;
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages posted by the adapter: 1 detail, 2 confirm receipt, 3 delete, 4 refresh, 5
			// pay, 6 review, 7 delivery info; both dialogs are given this same handler.
			switch (msg.what) {
			case 1:
				//订单详情
				startActivity(new Intent(getActivity(), OrderDeatilActivity.class));
				break;
			case 2://确定收货
				BaseUtils.showMessageDialog(getActivity(), handler,
						"你确定收到货了吗？", "", "是", "否");
				break;
			case 3://删除订单
				BaseUtils.showMessageDialog(getActivity(), handler,
						"你确定删除此订单吗？", "删除订单后将无法还原", "是", "否");
				break;
			case 4:
				orderAdapter.update();
				break;
			case 5:
				startActivity(new Intent(getActivity(), SelectPayWayActivity.class));
				break;
			case 6:
				startActivity(new Intent(getActivity(), OrderEumlvActivity.class));//评论
				break;
			case 7:
				// Delivery info opens a web page with a fixed title and address.
				startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("TITLE", "配送信息").putExtra("URL", "http://blog.example/demo_user/article/details/38279317"));
				break;
			}
		}
	};
	private void ordersInit() {
		orderAdapter = new OrderAdapter(getActivity(),orderType);
		// The adapter gets the handler so its rows can post the messages handled above.
		orderAdapter.setHandler(handler);
		ablv_orders.setAdapter(orderAdapter);
		initListView(ablv_orders);
		
		
		
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	private void initListView(final  PullToRefreshListView listview) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both pull directions end the refresh at once without loading anything, so the
				// list changes only through adapter updates.
				listview.onRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				listview.onRefreshComplete();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
}
