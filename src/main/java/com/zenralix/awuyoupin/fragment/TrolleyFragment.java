/*
 * Shows the shopping cart as a pull-to-refresh list of item views built from server data, tracks
 * which items are checked, sums the checked items' money, and deletes or submits the checked
 * items. Network requests go through HttpResult with this fragment's handler, and their replies
 * come back to handleMessage keyed by msg.what, alongside the delete-confirm dialog result and
 * messages 257 and 258, which recount the selection. The lists itemViews and appItemsList are
 * rebuilt together so the same index points at the same item in both. A broadcast receiver is
 * registered in onCreateView and unregistered in onDestroyView, and it reloads the cart when
 * "update_trolley_active" arrives.
 */
package com.zenralix.awuyoupin.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenralix.awuyoupin.GoodsDetailActivity;
import com.zenralix.awuyoupin.OrderSumbitActivity;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppCartItem;
import com.zenralix.awuyoupin.bean.AppProductList;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.entries.CartAddEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.TrolleyItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车界面
 */
@SuppressLint("InflateParams")
public class TrolleyFragment extends BaseFragment{
	@ViewInject(R.id.tv_name)
	private TextView tv_head_name;
	@ViewInject(R.id.bt_back)
	private Button bt_back;
	@ViewInject(R.id.tv_right)
	private TextView tv_delete;
	@ViewInject(R.id.sv_trolley_list)
	private PullToRefreshScrollView sv_list;
	@ViewInject(R.id.ll_trolley_list)
	private LinearLayout ll_trolley_list;
	@ViewInject(R.id.iv_tro_allselect)
	private ImageView iv_all_select;
	@ViewInject(R.id.null_text)
	private TextView null_text;
	@ViewInject(R.id.view_null)
	private LinearLayout view_null;
	@ViewInject(R.id.tv_order_all_money)
	private TextView tv_all_money;
	@ViewInject(R.id.ll_trolley_hasdata)
	private LinearLayout ll_hasdate;
	@ViewInject(R.id.tv_order_draw_money)
	private TextView tv_draw_money;
	@ViewInject(R.id.no_net)
	private LinearLayout no_net;// 无网络连接时
	@ViewInject(R.id.iv_load_again)
	private ImageView iv_load_again;// 重新加载时点击
	@ViewInject(R.id.iv_troll_submit)
	private ImageView iv_troll_submit;// 结算点击事件
	/**
	 * Read only by trolleyInit to choose which layout starts visible.
	 */
	private boolean isTrolleyEmty = false;// 购物车是否为空
	/**
	 * Mirrors the all-select icon; flipped by its click and recomputed on messages 257 and 258.
	 */
	private boolean allSelect = false;// 是否全部选择
	private float allMoney = 0;// 所有的金额

	/**
	 * Kept in the same order as appItemsList, so a view's tag index is valid in both lists.
	 */
	private ArrayList<TrolleyItemView> itemViews = new ArrayList<TrolleyItemView>();
	private List<AppCartItem> appItemsList = new ArrayList<AppCartItem>();
	private MyReceiver mMyReceiver;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 确认删除选中的商品
			case BaseUtils.DIALOG_OK:
				// The confirm dialog from the delete button reports back through DIALOG_OK, so the
				// ids are rebuilt from the current checks only after the user agrees.
				String itemIds = getcartItemIds();
				if (!StringUtil.isNull(itemIds)) {
					deleteCart(itemIds);
				}
				break;
			case 258:
			case 257:
				// 在这里进行金额的计算，然后返回数值
				if (getAllSelectState() >= itemViews.size()) {
					allSelect = true;
					iv_all_select.setImageResource(R.drawable.radio_btn_pressed);
				} else {
					allSelect = false;
					iv_all_select.setImageResource(R.drawable.radio_btn_normal);
				}
				allMoney = getAllmoney();
				// A zero total shows a plain "0" instead of the two-decimal form.
				if (allMoney != 0) {
					tv_all_money.setText(StringUtil.getDoubleTwo(allMoney));
				} else {
					tv_all_money.setText("0");
				}
				break;
			// 购物车列表网络请求成功时
			case HttpConstant.URL_CART_LIST:
				CartAddEntity addEntity = (CartAddEntity) msg.obj;
				if (addEntity != null) {
					if (addEntity.isSuccess()) {// 服务器返回成功
						if (addEntity.getAppCart() != null) {
							setListData(addEntity.getAppCart().getAppCartItems());
							tv_draw_money.setText(addEntity.getAppCart().getPostageName());
							// The server quantity is stored globally and the bottom bar is told by
							// broadcast to show it.
							MyConstants.cart_count = addEntity.getAppCart().getQuantity();
							getActivity().sendBroadcast(new Intent("bottom_count_show"));
						}
					}
					// Any non-null reply hides the no-network panel, even one whose isSuccess is
					// false.
					if (no_net.getVisibility() == View.VISIBLE) {
						no_net.setVisibility(View.GONE);
					}
					if (itemViews.size() > 0) {
						tv_delete.setVisibility(View.VISIBLE);
					} else {
						tv_delete.setVisibility(View.GONE);
					}
					BaseUtils.showNoMessage(ll_hasdate,view_null,itemViews.size());
				}
				break;
			// 删除购物车的商品
			case HttpConstant.URL_CART_DELETE:
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				if (baseEntity != null) {
					if (baseEntity.isSuccess()) {
						// After a successful delete the whole list is reloaded from the server
						// instead of removing views locally.
						getCartList();
					} else {
						AppUtils.showToast(getActivity(), baseEntity.getMsg());
					}
				}
				break;
			// 无网络连接
			case HttpConstant.HTTP_FAIL:
				// The panel stays until a later cart reply hides it; iv_load_again starts that
				// retry.
				no_net.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_trolley, null);
		// Must run before trolleyInit, because it fills the @ViewInject fields that trolleyInit
		// uses.
		ViewUtils.inject(this, view);
		trolleyInit();
		// Paired with the unregister call in onDestroyView.
		registerMyReceiver();
		return view;
	}

	private void trolleyInit() {
		tv_head_name.setText("购物车");
		bt_back.setVisibility(View.GONE);

		null_text.setText("购物车内无任何商品~");
		// 这里要根据是否是购物车为空来决定如何设置布局

		if (!isTrolleyEmty) {
			tv_delete.setVisibility(View.VISIBLE);
			tv_delete.setText("删除");
			view_null.setVisibility(View.GONE);
			ll_hasdate.setVisibility(View.VISIBLE);
		} else {
			tv_delete.setVisibility(View.GONE);
			view_null.setVisibility(View.VISIBLE);
			ll_hasdate.setVisibility(View.GONE);
		}

		sv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// onRefreshComplete is called as soon as getCartList returns, without waiting for
				// the handler's reply.
				getCartList();
				refreshView.onRefreshComplete();
			}
		});

	}

	/**
	 * 设置列表信息
	 * 
	 * @param appCartItems
	 */
	private void setListData(List<AppCartItem> appCartItems) {
		// A null list leaves the views already shown unchanged.
		if (appCartItems != null) {
			appItemsList.clear();
			appItemsList.addAll(appCartItems);
			ll_trolley_list.removeAllViews();// 首先移除掉所有view
			itemViews.clear();

			for (int i = 0; i < appCartItems.size(); i++) {
				TrolleyItemView trolleyItemView = new TrolleyItemView(getActivity(), handler,appCartItems.get(i));
				View view = trolleyItemView.getView();
				// The tag is the index used by the click listener below to find the item in
				// appItemsList.
				view.setTag(i);
				
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						// The product id, static path and name are passed to the detail screen as
						// extras.
						AppProductList appProductList = appItemsList.get(position).getAppProductList();
						Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
						intent.putExtra("productId", appProductList.getProductId());
						intent.putExtra("url", appProductList.getStaticPath());
						intent.putExtra("title",appProductList.getName());
						getActivity().startActivity(intent);
					}
				});
				
				ll_trolley_list.addView(view);
				itemViews.add(trolleyItemView);
			}

		}
	}

	/**
	 * 设置所有的状态
	 * 
	 * @param checked
	 */
	private void setAllSelectSate(boolean checked) {
		// Only changes each view's check; the money label is updated when a 257 or 258 message
		// arrives.
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).setCheck(checked);
		}
	}

	/**
	 * 获取所有的itemView中被选的状态
	 * 
	 * @return
	 */
	private int getAllSelectState() {
		// Returning -1 instead of 0 for an empty list keeps the handler from treating an empty
		// cart as all selected.
		if (itemViews.size() != 0) {
			int selectCount = 0;// 计算被选中的物品个数
			for (int i = 0; i < itemViews.size(); i++) {
				if (itemViews.get(i).isCheck()) {
					selectCount++;
				}
			}
			return selectCount;
		} else {
			return -1;
		}
	}

	/**
	 * 计算所有选中item的金额
	 */
	private float getAllmoney() {
		// Sums getMoney of checked views in float, e.g. checked 12.5 and 3.25 give 15.75;
		// unchecked views add nothing.
		if (itemViews.size() != 0) {
			float money = 0;// 获取金额
			for (int i = 0; i < itemViews.size(); i++) {
				if (itemViews.get(i).isCheck()) {
					money = money + itemViews.get(i).getMoney();
				}
			}
			return money;
		} else {
			return 0;
		}
	}

	@OnClick({ R.id.tv_right, R.id.iv_tro_allselect, R.id.iv_troll_submit,
			R.id.iv_load_again })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_load_again:
			getCartList();
			break;

		case R.id.tv_right:
			String itemIds = getcartItemIds();
			// An empty id string means nothing is checked.
			if (StringUtil.isNull(itemIds)) {
				AppUtils.showToast(getActivity(), "请您选择要删除的商品");
			} else {
				// The dialog reports back through the handler, where DIALOG_OK rebuilds the ids
				// and deletes.
				BaseUtils.showMessageDialog(
						getActivity(),
						handler,
						"你确定删除购物车产品？", "删除后将无法恢复","残忍删除","不删除");
			}
			break;

		case R.id.iv_tro_allselect:
			// The flag, every item's check and the icon are switched together so they stay in
			// step.
			if (allSelect) {
				allSelect = false;
				setAllSelectSate(false);
				iv_all_select
						.setImageResource(R.drawable.radio_btn_normal);
			} else {
				allSelect = true;
				setAllSelectSate(true);
				iv_all_select
						.setImageResource(R.drawable.radio_btn_pressed);
			}
			break;
		case R.id.iv_troll_submit:
			// getcartItemIds is built once for the test and again for the extra; both come from
			// the same checks.
			if (!"".equals(getcartItemIds())) {
				startActivity(new Intent(getActivity(),
						OrderSumbitActivity.class).putExtra("productIds", getcartItemIds()).putExtra("budildType", OrderSumbitActivity.BUILD_ORDER));
			} else {
				AppUtils.showToast(getActivity(), "请您选择商品进行结算");
			}
			break;
		}
	}
	
	/**
	 * Joins checked cart item ids with a trailing comma, e.g. ids 7 and 9 give "7,9,"; views
	 * without an AppCartItem are skipped, and none checked gives "".
	 */
	private String getcartItemIds(){
		StringBuffer cartItemIds = new StringBuffer();
		for (TrolleyItemView itemView:itemViews) {
			if(itemView.isCheck()&&itemView.getAppCartItem()!=null){
				cartItemIds.append(itemView.getAppCartItem().getCartItemId());
				cartItemIds.append(",");
			}
		}
		return cartItemIds.toString();
	}
	
	/**
	 * 注册广播接听者
	 */
	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Registered with system high priority for the one action added below.
		intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		intentFilter.addAction("update_trolley_active");
		getActivity().registerReceiver(mMyReceiver, intentFilter);
	}

	// 接受者接听广播 然后更新界面
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the cart update action triggers a reload.
			if ("update_trolley_active".equals(intent
					.getAction())) {
				// 刷新购物车列表
				getCartList();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters with the view, to match registration in onCreateView.
		getActivity().unregisterReceiver(mMyReceiver);
		super.onDestroyView();
	}
	
	
	/**
	 * 获取购物车的列表
	 */
	private void getCartList(){
		// A new HttpResult is made per request; its reply is handled in the URL_CART_LIST case.
		HttpResult httpResult = new HttpResult(getActivity(), handler,"加载中...");
		httpResult.getCartList(MyConstants.accessToken);
	}
	
	
	
	/**
	 * 删除购物车的商品
	 * @param itemIds
	 */
	private void deleteCart(String itemIds){
		// The id list keeps its trailing comma; the reply is handled in the URL_CART_DELETE case.
		HttpResult httpResult = new HttpResult(getActivity(), handler,"加载中...");
		httpResult.deletCartGoods(MyConstants.accessToken,itemIds);
	}
	
}
