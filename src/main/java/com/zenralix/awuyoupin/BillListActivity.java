/*
 * Shows the point bill for one month: income, spending, the balance and a per-day list. The month
 * key is built as year, "-", month; it starts from the current date in init, and picking a date in
 * the dialog changes it. Each change, and each pull-down refresh, sends a request for that key.
 * The reply comes back through the handler and is drawn by setData.
 */
package com.zenralix.awuyoupin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.adapter.BillDayAdapter;
import com.zenralix.awuyoupin.bean.AppMonthBill;
import com.zenralix.awuyoupin.entries.BillListEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

public class BillListActivity extends BaseActivity {
	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;
	@AbIocView(id = R.id.iv_bill)
	private ImageView iv_bill;
	@AbIocView(id = R.id.tv_bill_point)
	private TextView tv_integral;
	@AbIocView(click = "onClick", id = R.id.rl_bill_month)
	private RelativeLayout rl_bill_month;
	@AbIocView(id = R.id.lv_bill_list)
	private PullToRefreshListView lv_bill_list;
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(id = R.id.tv_bill_year)
	private TextView tv_bill_year;
	@AbIocView(id = R.id.tv_bill_yue)
	private TextView tv_bill_yue;

	@AbIocView(id = R.id.tv_get_point)
	private TextView tv_get_point;
	@AbIocView(id = R.id.tv_put_point)
	private TextView tv_put_point;
	private BillDayAdapter billListAdapter;
	/**
	 * Holds the last requested key so that a pull-down refresh asks for the same month again.
	 */
	private String month = "";
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BaseUtils.DIALOG_OK:
				// The dialog sends the year in arg1 and the month in arg2. Year Y and month 3 give
				// the key "Y-3", with no zero padding.
				tv_bill_year.setText(new StringBuilder().append(msg.arg1)
						.append("年").toString());
				tv_bill_yue.setText(new StringBuilder().append(msg.arg2)
						.toString());
				month = new StringBuilder().append(msg.arg1).append("-")
						.append(msg.arg2).toString();
				getBillList(month);
				break;
			case HttpConstant.URL_BILL_LIST:
				BillListEntity billListEntity = (BillListEntity) msg.obj;
				// A null or failed reply is ignored without a toast, and the screen keeps its
				// previous month's figures.
				if (billListEntity != null && billListEntity.isSuccess()) {
					AppMonthBill appMonthBill = billListEntity
							.getAppMonthBill();
					setData(appMonthBill);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_manager);
		init();
	}

	@Override
	protected void init() {
		tv_head_name.setText("账单明细");
		iv_bill.setVisibility(View.VISIBLE);
		iv_bill.setImageResource(R.drawable.integral_img);
		tv_integral.setVisibility(View.VISIBLE);
		billListAdapter = new BillDayAdapter(context);
		lv_bill_list.setAdapter(billListAdapter);
		tv_bill_year.setText(new StringBuilder()
				.append(BaseUtils.getCurrentYear()).append("年").toString());
		tv_bill_yue.setText(BaseUtils.getCurrentMonth());
		month = new StringBuilder().append(BaseUtils.getCurrentYear())
				.append("-").append(BaseUtils.getCurrentMonth()).toString();
		// The first request is sent before the refresh listener is attached.
		getBillList(month);
		initListView(lv_bill_list);
	}

	/**
	 * 初始化PullToRefreshListView
	 * 
	 * @param listview
	 */
	private void initListView(final PullToRefreshListView listview) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getBillList(month);
				// The refresh spinner is ended right away, before the reply arrives, not when the
				// data is drawn.
				listview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up only ends the refresh; there is no paging, and the whole month comes in
				// one reply.
				listview.onRefreshComplete();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void setData(AppMonthBill appMonthBill) {
		// A null bill leaves everything on screen unchanged.
		if (appMonthBill != null) {
			tv_get_point.setText(appMonthBill.getIncomePoint() + "");
			tv_put_point.setText(appMonthBill.getExpenditurePoint() + "");
			tv_integral.setText(appMonthBill.getPoint() + "");
			// The adapter is cleared before the null check on the day list, so a month with no
			// days shows an empty list instead of the old rows.
			billListAdapter.clear();
			if (appMonthBill.getAppDayBills() != null
					&& appMonthBill.getAppDayBills().size() > 0) {
				billListAdapter.setLocalList(appMonthBill.getAppDayBills());
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_bill_month:
			// The chosen year and month come back as a DIALOG_OK message on this handler.
			BaseUtils.selectBillDate(context, handler);
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取账单明细
	 */
	private void getBillList(String month) {
		// The reply arrives in the URL_BILL_LIST case of the handler.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getBillList(MyConstants.accessToken, month);
	}
}
