/*
 * Shows the user's saved items in two tabs, saved products in a pull-to-refresh grid and saved
 * posts in a pull-to-refresh list, with only one of them visible at a time. Tapping a tab
 * recolours the tab headers through setTitleState and reloads that kind from page 1. Pulling up
 * fetches the next page. Each request goes through HttpResult with the shared access token, and
 * its reply arrives on handler, which fills the matching adapter and updates the empty view.
 * pageNumber and isProduct are shared by both lists, so they describe whichever kind was loaded
 * last.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.adapter.CollectAdapter;
import com.zenralix.awuyoupin.adapter.CommunityAdapter;
import com.zenralix.awuyoupin.bean.AppArticlesBean;
import com.zenralix.awuyoupin.bean.AppProductList;
import com.zenralix.awuyoupin.entries.AppArticlesEntity;
import com.zenralix.awuyoupin.entries.AppProductListEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

import java.util.ArrayList;

/***
 * 我的收藏界面
 *
 */
@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class CollectActivity extends BaseActivity {
	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;
	@AbIocView(click = "onClick", id = R.id.iv_load_again)
	private ImageView iv_load_again;
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(id = R.id.iv_collect_goods)
	private ImageView iv_collect_goods;
	@AbIocView(click = "onClick", id = R.id.tv_collect_goods)
	private TextView tv_collect_goods;
	@AbIocView(id = R.id.iv_collect_message)
	private ImageView iv_collect_message;
	@AbIocView(click = "onClick", id = R.id.tv_collect_message)
	private TextView tv_collect_message;
	@AbIocView(id = R.id.null_text)
	private TextView null_text;
	@AbIocView(id = R.id.lv_community_list)
	private PullToRefreshListView lv_community_list;
	@AbIocView(id = R.id.gv_goods_list)
	private PullToRefreshGridView gv_goods_list;
	@AbIocView(id = R.id.ll_colllect)
	private LinearLayout ll_colllect;
	@AbIocView(id = R.id.view_null)
	private LinearLayout view_null;
	@AbIocView(id = R.id.view_no_net)
	private LinearLayout no_net;


	private CommunityAdapter messageAdapter;
	private CollectAdapter collectAdapter;

	// One page counter serves both tabs. updateProduct and updateMessage reset it to 1, each
	// pull-up adds one, and handler reads it at reply time to decide whether the reply replaces
	// the adapter's rows or extends them.
	private Integer pageNumber = 1;
	// Selected tab, 0 for products and 1 for posts; it drives setTitleState and decides what the
	// retry button reloads.
	private int listType = 0;
	// Set true by updateProduct and false by updateMessage; onResume uses it to reload page 1 of
	// whichever kind was fetched last.
	private boolean isProduct = false;

	/******************************************** 生命周期开始 *********************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		// init reads the annotated view fields, so it runs after the layout is set.
		init();
		updateProduct();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the adapter of the kind loaded last and fetches its page 1 again.
		if(isProduct){
			updateProduct();
		}else{
			updateMessage();
		}
	}
	/******************************************** 生命周期结束 *********************************************/


	/******************************************** 方法开始 *********************************************/

	/****************************************** 初始化方法开始 *********************************************/

	@Override
	protected void init() {
		tv_head_name.setText("我的收藏");
		messageAdapter = new CommunityAdapter(context);
		lv_community_list.setAdapter(messageAdapter);
		initListView(lv_community_list);
		collectAdapter = new CollectAdapter(context);
		gv_goods_list.setAdapter(collectAdapter);
		initGridview(gv_goods_list);
		// listType starts at 0, so the products grid is the visible tab, matching the
		// updateProduct call in onCreate.
		setTitleState(listType);
		
		lv_community_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//社区详情
				AppArticlesBean appArticlesBean = (AppArticlesBean) messageAdapter.getItem(position - 1);
				if (appArticlesBean != null){
					startActivity(new Intent(context, CommunityDetailActivity.class)
							.putExtra("articleId", appArticlesBean.getArticleId())
							.putExtra("URL", appArticlesBean.getPath()));
				}
			}
		});
		
		gv_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//商品详情
				AppProductList productList = (AppProductList) collectAdapter.getItem(position);
				if (productList != null){
					startActivity(new Intent(context, GoodsDetailActivity.class)
						.putExtra("productId", productList.getProductId())
						.putExtra("url", productList.getStaticPath())
					);
				}
			}
		});
	}
	
	private void initListView(final PullToRefreshListView listview) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				updateMessage();
				// The refresh indicator is closed right after the request starts, so it ends
				// before the reply; handler fills the list later.
				listview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after updateMessage the counter is 1, so a pull-up requests page 2, and
				// since the field is no longer 1 when the reply lands, the handler appends it.
				pageNumber++;
				getPostCollectList(pageNumber);
				listview.onRefreshComplete();
			}
		});
	}

	private void updateMessage() {
		isProduct = false;
		messageAdapter.clear();
		pageNumber = 1;
		getPostCollectList(pageNumber);
	}

	private void updateProduct() {
		isProduct = true;
		collectAdapter.clear();
		pageNumber = 1;
		getGoodsCollectList(pageNumber);
	}

	private void initGridview(final PullToRefreshGridView gridview) {
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				updateProduct();
				gridview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageNumber++;
				getGoodsCollectList(pageNumber);
				gridview.onRefreshComplete();
			}
		});
	}

	// Both tab headers are first reset to the unselected colour with their markers hidden, then
	// only the chosen one is highlighted and its list shown.
	private void setTitleState(int position) {
		tv_collect_goods.setTextColor(getResources().getColor(R.color.color_order_title_up));
		iv_collect_goods.setVisibility(View.GONE);
		tv_collect_message.setTextColor(getResources().getColor(R.color.color_order_title_up));
		iv_collect_message.setVisibility(View.GONE);

		// A position other than 0 or 1 leaves both headers unselected and both lists' visibility
		// as it was.
		if (position == 0) {
			tv_collect_goods.setTextColor(getResources().getColor(R.color.bg_head));
			iv_collect_goods.setVisibility(View.VISIBLE);
			gv_goods_list.setVisibility(View.VISIBLE);
			lv_community_list.setVisibility(View.GONE);

		} else if (position == 1) {
			tv_collect_message.setTextColor(getResources().getColor(R.color.bg_head));
			iv_collect_message.setVisibility(View.VISIBLE);
			gv_goods_list.setVisibility(View.GONE);
			lv_community_list.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_collect_goods:
			listType = 0;
			setTitleState(listType);
			updateProduct();
			break;
		case R.id.tv_collect_message:
			listType = 1;
			setTitleState(listType);
			updateMessage();
			break;
		case R.id.iv_load_again:
			// Retry reloads page 1 of the selected tab, not of the kind loaded last.
			if(listType == 0){
				updateProduct();
			}else if(listType == 1){
				updateMessage();
			}
			break;
		case R.id.bt_back:
			finish();
			break;
		}
	}
	/****************************************** 初始化方法结束 *********************************************/
	
	//获取用户收藏的商品
	private void getGoodsCollectList(Integer pageNumber){
		// A new HttpResult per request carries handler, which receives the reply under this
		// request's message code.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getGoodsCollectList(MyConstants.accessToken, pageNumber);
	}
	
	//获取用户收藏帖子
	private void getPostCollectList(Integer pageNumber){
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getPostCollectList(MyConstants.accessToken, pageNumber);
	}
	
	// Created on the main thread while the activity is constructed, so its replies run on that
	// thread and may touch the views and adapters.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/*********************************** 获取收藏的商品响应消息开始 *****************************************/
			case HttpConstant.URL_GET_GOODS_COLLECT:
				AppProductListEntity aEntity = (AppProductListEntity) msg.obj;
				if (aEntity != null) {

					if (aEntity.isSuccess()) {
						// Fresh list per reply, so rows from an earlier reply are never added
						// twice.
						ArrayList<Object> productList = new ArrayList<Object>();
						if (aEntity.getAppProductLists() != null) {
							productList.clear();
							productList.addAll(aEntity.getAppProductLists());
							// Page 1 replaces the list; a pulled-up page is appended to it.
							if (pageNumber == 1) {
								collectAdapter.clear();
							}
							collectAdapter.setList(productList, true);
						} else {
							showToastShort(aEntity.getMsg());
						}
					}
					// Called after both successful and unsuccessful replies, with the grid, the
					// shared empty view and the adapter's current item count.
					BaseUtils.showNoMessage(gv_goods_list,
							view_null, collectAdapter.getSize());
					// null_text is shared by both tabs, so each reply writes its own empty
					// wording.
					null_text.setText("您还没有收藏商品~");
				}
				break;
			/*********************************** 获取收藏的商品响应消息结束 *****************************************/

			/*********************************** 获取收藏的帖子响应消息开始 *****************************************/
			case HttpConstant.URL_GET_POST_COLLECT:

				AppArticlesEntity entity = (AppArticlesEntity) msg.obj;
				if (entity != null) {
					if (entity.isSuccess()) {
						ArrayList<Object> myList = new ArrayList<Object>();
						if (entity.getAppArticles() != null) {
							myList.clear();
							// pageNumber is the activity field at reply time, not the page this
							// reply was requested for.
							if (pageNumber == 1) {
								messageAdapter.clear();
							}
							myList.addAll(entity.getAppArticles());
							messageAdapter.setList(myList, true);
						} else {
							showToastShort(entity.getMsg());
						}
					}
					BaseUtils.showNoMessage(lv_community_list,
							view_null, messageAdapter.getSize());
					null_text.setText("暂时没有收藏任何帖子~");
				}
				break;
			/*********************************** 获取收藏的帖子响应消息结束 *****************************************/
			}
		}
	};
	
	/******************************************* 方法结束  ***********************************************/

}
