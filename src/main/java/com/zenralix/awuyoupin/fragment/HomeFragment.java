/*
 * Builds the home screen. On creation it wires adapters and click handlers, shows the chosen city,
 * registers for city-change broadcasts and requests the home data for the current area. The reply
 * comes back through the handler, which either shows the no-network view or hands the Home object
 * to showHome. showHome splits the ad positions by index into banner, four-per-row, two-per-row
 * and remaining ads, then fills categories, group buys and new products. A city change stores the
 * new name and area id and reloads.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.FlashSaleActivity;
import com.zenralix.awuyoupin.GoodsDetailActivity;
import com.zenralix.awuyoupin.GrouponActivity;
import com.zenralix.awuyoupin.LocalAddrActivity;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.SearchActivity;
import com.zenralix.awuyoupin.adapter.GroupAdapter;
import com.zenralix.awuyoupin.adapter.HomeAdingsAdapter;
import com.zenralix.awuyoupin.adapter.HomeHotChildAdapter;
import com.zenralix.awuyoupin.adapter.HomeHotmaiAdapter;
import com.zenralix.awuyoupin.adapter.RecommentActivityAdapter;
import com.zenralix.awuyoupin.bean.AppAd;
import com.zenralix.awuyoupin.bean.AppAdPosition;
import com.zenralix.awuyoupin.bean.AppProductCategoryList;
import com.zenralix.awuyoupin.bean.AppProductList;
import com.zenralix.awuyoupin.bean.AppPromotion;
import com.zenralix.awuyoupin.bean.Home;
import com.zenralix.awuyoupin.bean.HomeAdingsBean;
import com.zenralix.awuyoupin.bean.HomeHotChildBean;
import com.zenralix.awuyoupin.bean.OptionsBean;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.OprationSp;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.MyGridView;
import com.zenralix.awuyoupin.widget.MyListViewNoScroll;
import com.zenralix.awuyoupin.widget.RollingPicViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：按广告位顺序显示 轮播图(第1个)、四图广告(第2个)、左右热卖(第3个)、其余单图广告，
 * 以及商品分类入口、团购列表、新品推荐；城市、搜索、限时抢购入口
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private TextView tv_home_city;
	private LinearLayout view_no_net;
	private RollingPicViewPager rpv_home_banner;
	private LinearLayout ll_home_category;
	private HomeAdingsAdapter adingsAdapter;
	private HomeHotChildAdapter hotChildAdapter;
	private HomeHotmaiAdapter hotmaiAdapter;
	private GroupAdapter groupAdapter;
	private RecommentActivityAdapter recommendAdapter;
	/**
	 * Kept so that onDestroy can unregister the same instance that onCreateView registered.
	 */
	private MyReceiver mMyReceiver;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null parent, so no container layout params are applied to the root of
		// fragment_home.
		View view = inflater.inflate(R.layout.fragment_home, null);
		// Reassigns context to the activity that onAttach already stored, so the adapters built
		// below get the activity.
		context = getActivity();
		tv_home_city = (TextView) view.findViewById(R.id.tv_home_city);
		view_no_net = (LinearLayout) view.findViewById(R.id.view_no_net);
		rpv_home_banner = (RollingPicViewPager) view.findViewById(R.id.rpv_home_banner);
		ll_home_category = (LinearLayout) view.findViewById(R.id.ll_home_category);
		adingsAdapter = new HomeAdingsAdapter(context);
		hotChildAdapter = new HomeHotChildAdapter(context);
		hotmaiAdapter = new HomeHotmaiAdapter(context);
		((MyListViewNoScroll) view.findViewById(R.id.lv_home_adings)).setAdapter(adingsAdapter);
		((MyListViewNoScroll) view.findViewById(R.id.lv_home_hot)).setAdapter(hotChildAdapter);
		((MyListViewNoScroll) view.findViewById(R.id.lv_home_hotmai)).setAdapter(hotmaiAdapter);
		groupAdapter = new GroupAdapter(context);
		recommendAdapter = new RecommentActivityAdapter(context);
		MyListViewNoScroll lv_home_group = (MyListViewNoScroll) view.findViewById(R.id.lv_home_group);
		MyGridView gv_home_recommend = (MyGridView) view.findViewById(R.id.gv_home_recommend);
		lv_home_group.setAdapter(groupAdapter);
		gv_home_recommend.setAdapter(recommendAdapter);
		lv_home_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {// 团购商品详情
				// Only promotions whose status is "uncomplete" open the detail page; any other
				// status, including null, ignores the tap.
				AppPromotion promotion = (AppPromotion) groupAdapter.getItem(position);
				if ("uncomplete".equals(promotion.getPromotionStatus())) {
					startActivity(new Intent(context, GoodsDetailActivity.class).setAction("group")
							.putExtra("productId", promotion.getAppProductList().getProductId())
							.putExtra("url", promotion.getAppProductList().getStaticPath()));
				}
			}
		});
		gv_home_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {// 商品详情
				AppProductList product = (AppProductList) recommendAdapter.getItem(position);
				Intent intent = new Intent(context, GoodsDetailActivity.class).putExtra("productId", product.getProductId())
						.putExtra("url", product.getStaticPath()).putExtra("title", product.getName());
				// A product on promotion opens the same detail page with action "group", just like
				// a tap in the group list.
				if (product.getIsPromotion()) {
					intent.setAction("group");
				}
				startActivity(intent);
			}
		});
		tv_home_city.setOnClickListener(this);
		view.findViewById(R.id.tv_home_search).setOnClickListener(this);
		view.findViewById(R.id.tv_home_flash).setOnClickListener(this);
		view.findViewById(R.id.tv_home_reload).setOnClickListener(this);
		// The label is set and the receiver registered before the first request; the reload button
		// and city changes call getHomeList again.
		showCity();
		registerMyReceiver();
		getHomeList();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home_city:// 选择城市
			startActivity(new Intent(context, LocalAddrActivity.class));
			break;
		case R.id.tv_home_search:// 商品搜索
			startActivity(new Intent(context, SearchActivity.class).putExtra("isGoods", true));
			break;
		case R.id.tv_home_flash:// 限时抢购
			startActivity(new Intent(context, FlashSaleActivity.class));
			break;
		case R.id.tv_home_reload:// 重新加载
			getHomeList();
			break;
		}
	}

	private void showCity() {
		// Falls back to the prompt text when StringUtil.isNull reports that no city is stored yet.
		tv_home_city.setText(StringUtil.isNull(MyConstants.currentAddress) ? "选择城市" : MyConstants.currentAddress);
	}

	/** 请求首页数据 */
	private void getHomeList() {
		// A new HttpResult per call, bound to this fragment's handler; the non-empty text together
		// with the activity context makes it show a loading dialog.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		// Before any city is chosen the area id may be null, and HttpResult then leaves the
		// parameter out of the form.
		httpResult.getHomeList(MyConstants.currentAreaId);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; HttpResult posts exactly one
	 * message to it from its worker thread per request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both failure kinds show the no-network view with its reload button: a non-200 or
			// unparsable reply gives HTTP_FAIL, and an IOException gives NET_CONN_ERROR.
			case HttpConstant.HTTP_FAIL:
			case HttpConstant.NET_CONN_ERROR:// 无网络
				view_no_net.setVisibility(View.VISIBLE);
				break;
			case HttpConstant.URL_GET_HOME_LIST:// 首页数据
				view_no_net.setVisibility(View.GONE);
				// msg.obj is a Home because HttpResult.getHomeList parses into Home.class; a reply
				// whose success flag is false still arrives here.
				showHome((Home) msg.obj);
				break;
			}
		}
	};

	private void showHome(Home home) {
		// A missing position list becomes empty, so each ads() call below returns an empty list
		// instead of throwing.
		List<AppAdPosition> positions = home.getAppAdPositions() != null ? home.getAppAdPositions()
				: new ArrayList<AppAdPosition>();
		// 轮播图
		List<String> urls = new ArrayList<String>();
		// Position 0 feeds the banner, with one image path per ad.
		for (AppAd ad : ads(positions, 0)) {
			urls.add(ad.getPath());
		}
		// The banner is hidden when position 0 has no ads, but it is still given the empty list.
		rpv_home_banner.setVisibility(urls.size() > 0 ? View.VISIBLE : View.GONE);
		rpv_home_banner.initRollingUrlList(urls, true, 3000, false);
		// 四图广告，每行4个
		List<AppAd> adings = ads(positions, 1);
		List<HomeAdingsBean> adingRows = new ArrayList<HomeAdingsBean>();
		// Groups the ads four per row; for example, 6 ads give rows [0,1,2,3] and [4,5,null,null],
		// with at() filling the gaps.
		for (int i = 0; i < adings.size(); i += 4) {
			adingRows.add(new HomeAdingsBean(adings.get(i), at(adings, i + 1), at(adings, i + 2), at(adings, i + 3)));
		}
		adingsAdapter.clear();
		adingsAdapter.setLocalList(adingRows);
		// 左右热卖，每行2个
		List<AppAd> hots = ads(positions, 2);
		List<HomeHotChildBean> hotRows = new ArrayList<HomeHotChildBean>();
		// Pairs the ads two per row; for example, 3 ads give [0,1] and [2,null].
		for (int i = 0; i < hots.size(); i += 2) {
			hotRows.add(new HomeHotChildBean(hots.get(i), at(hots, i + 1)));
		}
		hotChildAdapter.clear();
		hotChildAdapter.setLocalList(hotRows);
		// 其余广告位逐个显示
		List<AppAd> others = new ArrayList<AppAd>();
		// Every position from index 3 on is flattened into one list; with three or fewer positions
		// the list is empty.
		for (int i = 3; i < positions.size(); i++) {
			others.addAll(ads(positions, i));
		}
		hotmaiAdapter.setList(others);
		// 商品分类入口
		ll_home_category.removeAllViews();
		// Old tabs are removed first, so a reload does not add a second row; each category
		// inflates its own TextView.
		if (home.getAppProductCategoryLists() != null) {
			for (final AppProductCategoryList category : home.getAppProductCategoryLists()) {
				TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_home_category, ll_home_category, false);
				tv.setText(category.getName());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// longValue() unboxes the id, so a category with a null id would throw
						// when tapped.
						startActivity(new Intent(context, GrouponActivity.class).putExtra("categoryId",
								category.getProductCategoryId().longValue()));
					}
				});
				ll_home_category.addView(tv);
			}
		}
		// 团购、新品推荐
		groupAdapter.clear();
		// Because the adapter is cleared first, a null list in the reply leaves this section empty
		// rather than showing the previous data.
		if (home.getAppPromotions() != null) {
			groupAdapter.setLocalList(home.getAppPromotions());
		}
		recommendAdapter.clear();
		if (home.getAppProductLists() != null) {
			// The products are copied into a new ArrayList<Object> before they are handed to
			// setList.
			recommendAdapter.setList(new ArrayList<Object>(home.getAppProductLists()), true);
		}
	}

	/** 第index个广告位的广告，没有时为空列表 */
	private static List<AppAd> ads(List<AppAdPosition> positions, int index) {
		// Returns the ads of one position, or a new empty list when the index is past the end or
		// the position has no ads.
		if (index < positions.size() && positions.get(index).getAppAds() != null) {
			return positions.get(index).getAppAds();
		}
		return new ArrayList<AppAd>();
	}

	private static AppAd at(List<AppAd> list, int index) {
		// Returns null past the end instead of throwing, so the last row of a group can be
		// partial.
		return index < list.size() ? list.get(index) : null;
	}

	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Listens only for "action_city_change"; registering on the activity means the activity
		// must also unregister it.
		filter.addAction("action_city_change");
		getActivity().registerReceiver(mMyReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Pairs with registerMyReceiver; without it the receiver would stay registered after the
		// fragment is gone.
		getActivity().unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}

	/** 切换城市：保存城市名和地区id（BaseApplication启动时读回），刷新首页 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// text is the city name shown on the label, and value is the area id sent to the
			// server.
			OptionsBean city = (OptionsBean) intent.getSerializableExtra("city");
			// A broadcast without a city leaves the label and data untouched.
			if (city == null) {
				return;
			}
			MyConstants.currentAddress = city.getText();
			MyConstants.currentAreaId = city.getValue();
			// Here context is the parameter of onReceive, not the fragment's field.
			OprationSp.saveData(context, "currentAddress", city.getText());
			OprationSp.saveData(context, "currentAreaId", city.getValue());
			showCity();
			// Reloads at once with the new area id, so the screen matches the label.
			getHomeList();
		}
	}
}
