/*
 * Shows the signed-in user's reviews in a pull-to-refresh list, loading them one page at a time.
 * onCreate wires up the views and then asks for page 1. Pulling down resets the page counter and
 * clears the adapter, and pulling up moves to the next page. Each request is made through
 * HttpResult with this activity's handler, and the handler puts any returned reviews into the
 * adapter and then switches between the list and the empty-state view.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.adapter.MineEumlvAdapter;
import com.zenralix.awuyoupin.entries.AppReviewsEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

/**
 * 
 * @Description: [我的评价]
 * @ClassName: MyEumlvActivity
 */
public class MyEumlvActivity extends BaseActivity {
	// 标题
	@AbIocView(id = R.id.tv_name)
	private TextView tv_title;
	// 返回
	@AbIocView(click = "mOnClick", id = R.id.bt_back)
	private Button bt_back;
	// 评价列表
	@AbIocView(id = R.id.lv_hotnews)
	private PullToRefreshListView lv_hotnews;
	// 评价Adapter
	private MineEumlvAdapter mAdapter;
	// 评价提示信息
	@AbIocView(id = R.id.null_text)
	private TextView null_text;
	// 评价列表为空时提示图片
	@AbIocView(id = R.id.iv_null_img)
	private ImageView iv_null_img;
	// 评价列表为空时提示布局
	@AbIocView(id = R.id.view_null)
	private LinearLayout view_null;
	// 请求页数
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotnews);
		init();
		// The first page is requested only after init has created and attached mAdapter, because
		// the reply handler writes into it.
		getEumlvList(pageNumber);
	}

	@Override
	protected void init() {
		tv_title.setText("我的评价");
		null_text.setText("暂时没有评价信息~");
		mAdapter = new MineEumlvAdapter(this);
		lv_hotnews.setAdapter(mAdapter);
		initListView(lv_hotnews);
	}

	/**
	 * 
	 * @Description: 初始化ListView
	 */
	private void initListView(final PullToRefreshListView listview) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 and clearing the adapter before the request drops the old
				// rows, so the reload starts from empty.
				pageNumber = 1;
				mAdapter.clear();
				getEumlvList(pageNumber);
				listview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter moves forward before the request: after the first load it is 1, so
				// the first pull-up asks for page 2. A failed request does not move it back.
				pageNumber++;
				getEumlvList(pageNumber);
				listview.onRefreshComplete();
			}

		});
	}

	/**
	 * 
	 * @Description: [事件监听]
	 */
	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The reply to getEumlvList, since this Handler is passed to HttpResult as its callback.
			case HttpConstant.URL_GET_EUMLVLIST:// 评价列表
				AppReviewsEntity reviewsEntity = (AppReviewsEntity) msg.obj;
				if (reviewsEntity != null) {
					if (reviewsEntity.isSuccess()) {
						if (null != reviewsEntity.getAppReviews()) {
							mAdapter.setLocalList(reviewsEntity.getAppReviews());
						}
					} else {
						// A failed reply with state -1011 shows no toast. Any other failure shows
						// the server's message.
						if (reviewsEntity.getStates() != -1011) {
							showToastShort(reviewsEntity.getMsg());
						}
					}
					// This runs after both success and failure, so the empty-state view always
					// follows the adapter's current size, even when no new rows arrived.
					BaseUtils.showNoMessage(lv_hotnews, view_null, mAdapter.getSize());
				}
				break;
			}
		};
	};

	/**
	 * 
	 * @Description: 加载评价列表
	 * @param pageNumber
	 *            请求页数
	 */
	private void getEumlvList(int pageNumber) {
		// Each load creates its own HttpResult bound to handler, so the reply comes back as a
		// URL_GET_EUMLVLIST message.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getEumlvList(MyConstants.accessToken, pageNumber);
	}

}
