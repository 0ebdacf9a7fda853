/*
 * Shows the user's browsing history as a paged pull-to-refresh grid and lets the user clear it.
 * Pulling down or tapping the reload icon resets to page 1 and empties the adapter, while pulling
 * up requests the next page. Each request goes through HttpResult and its reply arrives on the
 * handler, which fills the adapter and switches the empty view, the no-network view and the clear
 * button. The clear button opens a confirm dialog whose OK is also delivered to the handler and
 * triggers the clear request. A static reference to the live instance lets close() finish it from
 * elsewhere.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenralix.awuyoupin.adapter.RecommentAdapter;
import com.zenralix.awuyoupin.bean.AppBrowseItem;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.entries.BroweEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class BroweActivity extends BaseActivity {
	@AbIocView(id = R.id.tv_name)
	private TextView title;
	@AbIocView(id = R.id.gv_groupon_all)
	private PullToRefreshGridView gridView;
	@AbIocView(id = R.id.view_null)
	private LinearLayout view_null;
	@AbIocView(id = R.id.null_text)
	private TextView null_text;
	@AbIocView(id = R.id.view_no_net)
	private LinearLayout no_net;
	@AbIocView(id = R.id.iv_load_again, click = "onClick")
	private ImageView iv_load_again;
	@AbIocView(id = R.id.bt_back, click = "onClick")
	private Button back;
	@AbIocView(id = R.id.tv_right, click = "onClick")
	private TextView tv_clear;

	private RecommentAdapter adapter;
	/**
	 * Holds the most recently created instance. onDestroy nulls it only if it still points at the
	 * instance being destroyed, so a newer instance's reference is kept.
	 */
	private static Activity activity;
	/**
	 * 1-based page index; update() resets it to 1 and each pull-up adds one.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browe);
		init();
		update();
		activity = this;
	}

	@Override
	protected void init() {
		title.setText("历史记录");
		null_text.setText(R.string.null_browe);
		tv_clear.setText("清除");
		adapter = new RecommentAdapter(context);
		gridView.setAdapter(adapter);
		adapter.setActivity(this);
		initGridview(gridView);
	}
	
	private void initGridview(final PullToRefreshGridView gridview) {
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				update();
				// The refresh indicator is dismissed as soon as the request is started, not when
				// its reply arrives.
				gridview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The counter advances before the request, so the first pull-up after a reset asks
				// for page 2.
				pageNumber = pageNumber + 1;
				getBroweList(pageNumber);
				gridview.onRefreshComplete();
			}
		});
	}

	private void update() {
		pageNumber = 1;
		// The adapter is emptied before requesting page 1, so a refresh replaces the list instead
		// of adding to it.
		adapter.clear();
		getBroweList(pageNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_load_again:
			update();
			break;
		case R.id.tv_right:
			// The dialog reports its buttons to this screen's handler; the OK result is handled as
			// BaseUtils.DIALOG_OK and calls clearBrowe.
			BaseUtils.showMessageDialog(context, handler, "您确定清空历史记录？", "确定", "取消");
			break;

		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	public static void close() {
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every incoming message first hides the no-network view; only HTTP_FAIL shows it
			// again.
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case HttpConstant.URL_GET_BROWE:// 获取浏览记录成功
				BroweEntity broweEntity = (BroweEntity) msg.obj;
				if (broweEntity.isSuccess()) {
					// Each history item adds one element, the value of its getAppProductList(), to
					// the list handed to the adapter.
					ArrayList<Object> myList = new ArrayList<>();
					for (AppBrowseItem item : broweEntity.getAppBrowseItems()) {
						myList.add(item.getAppProductList());
					}
					adapter.setList(myList, true);
				} else {
					// Of the failure replies, only state -104 shows the server message; other
					// failures change nothing in the list.
					if (broweEntity.getStates() == -104) {
						showToastShort(broweEntity.getMsg());
					}
				}
				// The clear button appears only while the adapter holds at least one item.
				if (adapter.getSize() > 0) {
					tv_clear.setVisibility(View.VISIBLE);
				} else {
					tv_clear.setVisibility(View.GONE);
				}
				BaseUtils.showNoMessage(gridView, view_null, adapter.getSize());
				break;
			case HttpConstant.URL_CLEAR_BROWE:// 清空历史浏览记录
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				if (baseEntity.isSuccess()) {
					// After a successful clear, the grid is hidden and the empty view shown
					// directly; the adapter's contents are left as they are.
					gridView.setVisibility(View.GONE);
					view_null.setVisibility(View.VISIBLE);
					tv_clear.setVisibility(View.GONE);
				}
				break;
			case HttpConstant.HTTP_FAIL:// 无网络
				no_net.setVisibility(View.VISIBLE);
				break;
			case BaseUtils.DIALOG_OK:// 清除浏览记录
				clearBrowe();
				break;
			}
		};
	};

	private void getBroweList(long pageNumber) {
		HttpResult result = new HttpResult(this, handler, "加载中...");
		result.getBroweList(MyConstants.accessToken, pageNumber);
	}

	private void clearBrowe() {
		HttpResult result = new HttpResult(this, handler, "加载中...");
		result.clearBroweList(MyConstants.accessToken);
	}
}
