/*
 * Shows the group-buy flash-sale promotions page by page in a pull-to-refresh list. getFlashList
 * requests one page through HttpResult, and the handler adds the returned promotions to the
 * adapter and switches between the list, the empty view and the no-network panel. pageNumber is
 * shared state: pulling down or tapping retry clears the adapter and goes back to page 1, and
 * pulling up moves to the next page. Tapping a promotion whose status is "uncomplete" opens its
 * product in GoodsDetailActivity with the action "group".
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
import com.zenralix.awuyoupin.adapter.FlashSaleAdapter;
import com.zenralix.awuyoupin.bean.AppPromotion;
import com.zenralix.awuyoupin.entries.AppPromotionsEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;

import java.util.ArrayList;

/**
 * @Description: 拼团秒杀列表界面
 */
@SuppressLint("HandlerLeak")
public class FlashSaleActivity extends BaseActivity{

	@AbIocView(id = R.id.tv_name)
	private TextView title;
	@AbIocView(id = R.id.null_text)
	private TextView null_text;
	@AbIocView(click="onClick",id = R.id.iv_load_again)
	private ImageView iv_load_again;

	@AbIocView(id = R.id.ll_flash_sale)
	private LinearLayout ll_flash;
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button back;
	@AbIocView(id = R.id.lv_flash_sale)
	private PullToRefreshListView flash;
	@AbIocView(id = R.id.view_null)
	private LinearLayout view_null;
	@AbIocView(id = R.id.no_net)
	private LinearLayout no_net;
	private FlashSaleAdapter adapter;
	/**
	 * The page to request next; it starts at 1 and is reset to 1 by pull-down and retry.
	 */
	private Integer pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_sale);
		init();
	}

	@Override
	protected void init() {
		title.setText("团购秒杀");
		null_text.setText("没有团购商品");
		getFlashList(pageNumber);
		adapter = new FlashSaleAdapter(context);
		flash.setAdapter(adapter);
		initListView(flash);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_load_again:
			// Retry discards the current items and starts again from the first page.
			adapter.clear();
			pageNumber=1;
			getFlashList(pageNumber);
			break;
		case R.id.bt_back:
			finish();
			break;

		default:
			break;
		}
	}
	private void initListView(final PullToRefreshListView listview) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.clear();
				pageNumber = 1;
				getFlashList(pageNumber);
				// The refresh indicator is closed as soon as the request is sent, not when the
				// data arrives.
				listview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances whether or not the previous page returned any items.
				pageNumber++;
				getFlashList(pageNumber);
				listview.onRefreshComplete();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				AppPromotion appPromotion = (AppPromotion) adapter.getItem(position-1);
				// Promotions with any other status ignore the tap.
				if("uncomplete".equals(appPromotion.getPromotionStatus())){
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					// The product id and static page path come from the promotion's product.
					intent.putExtra("productId",appPromotion.getAppProductList().getProductId());
					intent.putExtra("url",appPromotion.getAppProductList().getStaticPath());
					intent.setAction("group");
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * @Description: 获取秒杀场列表
	 */
	private void getFlashList(Integer pageNumber) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getFlashList(pageNumber);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_GET_FLASH_LIST:
				AppPromotionsEntity entity = (AppPromotionsEntity) msg.obj;
				if (entity != null) {
					// A successful reply with a null promotion list leaves the adapter unchanged.
					// A failure with state -104 shows the server message, and other failures show
					// nothing.
					if (entity.isSuccess()) {
						ArrayList<Object> myList = new ArrayList<Object>();
						if(entity.getAppPromotions()!=null){
							myList.addAll(entity.getAppPromotions());
							adapter.setList(myList, true);
						}
					} else if(entity.getStates()==-104){
						showToastShort(entity.getMsg());
					}
					// Any non-null reply hides the no-network panel.
					if(no_net.getVisibility()==View.VISIBLE){
						no_net.setVisibility(View.GONE);
					}
					// The current item count decides the list and empty views, so a page that adds
					// nothing still updates them.
					BaseUtils.showNoMessage(ll_flash, view_null,adapter.getSize());
				}
				break;
			// The retry image inside no_net reloads page 1.
			case HttpConstant.HTTP_FAIL:
				System.out.println("soijfoidfj");
				// A failed request shows the no-network panel.
				no_net.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
}
