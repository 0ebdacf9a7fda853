/*
 * Lists system messages page by page from the server: each request goes through HttpResult, whose
 * result reaches the handler under URL_SYSTEM_MESSAGE and fills the adapter. update resets to page
 * one, clears the list and zeroes MyConstants.sysmess_count before fetching; pull-down calls it
 * and pull-up fetches the next page. Tapping a message records its id through MessageDaoImpl and
 * opens the detail screen for a result, and a RESULT_OK reply with request code 1 reloads from
 * page one.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.adapter.MessageAdapter;
import com.zenralix.awuyoupin.bean.MessageBean;
import com.zenralix.awuyoupin.db.dao.MessageDaoImpl;
import com.zenralix.awuyoupin.entries.SystemMessageEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

/**
 * 
 * @ClassName: MessageActivity
 * @Description:系统消息
 * 
 */
public class MessageActivity extends BaseActivity {
	// 公共头布局
	@AbIocView(click = "mOnClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(id = R.id.tv_name)
	private TextView tv_title;
	@AbIocView(id = R.id.lv_hotnews)
	private PullToRefreshListView lv_hotnews;
	@AbIocView(id = R.id.iv_null_img)
	private ImageView iv_null_img;
	private MessageAdapter mAdapter;
	/**
	 * Starts at 1 for the first page; update sets it back to 1 and pull-up raises it before each
	 * request.
	 */
	private int pageNumber = 1;// 页码
	@AbIocView(id = R.id.view_null)
	private LinearLayout view_null;
	@AbIocView(id = R.id.null_text)
	private TextView null_text;

	/**
	 * A null entity does nothing; success with a non-empty list fills the adapter, a failure with
	 * states -104 shows the server message, and other failures stay silent.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_SYSTEM_MESSAGE:
				SystemMessageEntity messageEntity = (SystemMessageEntity) msg.obj;
				if (messageEntity != null) {
					if (messageEntity.isSuccess()) {
						if (messageEntity.getAppSystemMessages() != null) {
							if (messageEntity.getAppSystemMessages().size() > 0) {
								mAdapter.setLocalList(messageEntity.getAppSystemMessages());
							}
						}
					} else {
						if (messageEntity.getStates() == -104) {
							showToast(messageEntity.getMsg());
						}
					}
					// Runs for every non-null result, failures included, so the empty view always
					// follows the adapter's current size.
					BaseUtils.showNoMessage(lv_hotnews, view_null,
							mAdapter.getSize());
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
		setContentView(R.layout.activity_hotnews);
		init();
		update();
	}

	@Override
	protected void init() {
		tv_title.setText("系统消息");
		null_text.setText("没有系统消息~~");
		mAdapter = new MessageAdapter(this);
		lv_hotnews.setAdapter(mAdapter);
		initListView(lv_hotnews);
		lv_hotnews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// The click position is one past the adapter index, so tapping the first message
				// gives position 1 and item 0.
				MessageBean messageBean = (MessageBean) mAdapter.getItem(position-1);
				
				MessageDaoImpl.insertMessage(context, ""+messageBean.getId());
				
				 // Request code 1 is the one onActivityResult reloads on.
				 startActivityForResult(new Intent(context,
						 MessDeatilActivity.class).putExtra(
									"mess_bean", messageBean),1);
			}
		});

	}

	private void initListView(final PullToRefreshListView listview) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				update();
				// onRefreshComplete is called right after the request is started, so the refresh
				// indicator ends before the result arrives.
				listview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The counter advances before the request, so after page 1 the first pull-up asks
				// for page 2.
				pageNumber++;
				getMessageList(pageNumber);
				listview.onRefreshComplete();
			}

		});
	}

	private void update() {
		pageNumber = 1;
		mAdapter.clear();
		// Clears the shared unread count that MainActivity stores under "sys_count" on back.
		MyConstants.sysmess_count = 0;
		getMessageList(pageNumber);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				update();
				break;

			default:
				break;
			}
		}
	}

	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before the activity finishes, as it would not reach the caller
		// afterwards.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	// 系统消息
	private void getMessageList(int pageNumber) {
		// A new HttpResult per request, bound to this handler so the reply arrives on the main
		// thread's handleMessage.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getMessageList(pageNumber);
	}
	
}
