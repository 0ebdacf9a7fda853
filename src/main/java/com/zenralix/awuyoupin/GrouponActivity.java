/*
 * Shows a product grid either for a category, brand and tag given in the launching intent or, when
 * a search word is given, for a keyword search. Three drop-down filter panels (category, brand,
 * sort) share one menu container. Picking an entry changes a request field and calls update(),
 * which restarts at page 1. Requests go through HttpResult and come back as messages to the
 * handler. The first successful response also fills the three panels, and a background thread
 * posts the names matching the intent's category and brand IDs back to the handler.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenralix.awuyoupin.adapter.BrankChoiceAdapter;
import com.zenralix.awuyoupin.adapter.ClassifyChoiceAdapter;
import com.zenralix.awuyoupin.adapter.RecommentAdapter;
import com.zenralix.awuyoupin.adapter.SortChoiceAdapter;
import com.zenralix.awuyoupin.bean.AppBrand;
import com.zenralix.awuyoupin.bean.AppProductCategoryList;
import com.zenralix.awuyoupin.bean.AppScreeningProduct;
import com.zenralix.awuyoupin.bean.Option;
import com.zenralix.awuyoupin.entries.AppScreeningProductEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.StringUtil;

import java.util.List;

/**
 * @ClassName: GrouponActivity
 * @Description: 商品列表
 */
@SuppressLint("HandlerLeak")
public class GrouponActivity extends BaseActivity {

	@AbIocView(id = R.id.iv_class_icon)
	private ImageView all_imag;

	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button back;
	@AbIocView(id = R.id.tv_best_choice)
	private TextView brand_choice;
	@AbIocView(id = R.id.iv_range_icon)
	private ImageView brand_imag;
	@AbIocView(id = R.id.lv_brand_list)
	private ListView brandlist;
	@AbIocView(id = R.id.lv_class_list)
	private ListView classlist;
	@AbIocView(id = R.id.gv_groupon_all)
	private PullToRefreshGridView gridView;
	@AbIocView(id = R.id.null_text)
	private TextView null_text;
	@AbIocView(click = "onClick", id = R.id.iv_load_again)
	private ImageView iv_load_again;
	@AbIocView(click = "onClick", id = R.id.rl_brand_choice)
	private RelativeLayout rl_brand_choice;
	@AbIocView(id = R.id.ll_clas_ac)
	private LinearLayout ll_clas_ac;
	@AbIocView(id = R.id.ll_class_head)
	private LinearLayout ll_class_head;
	@AbIocView(id = R.id.ll_class_menu)
	private LinearLayout ll_class_menu;
	@AbIocView(click = "onClick", id = R.id.rl_telligent_sorting)
	private RelativeLayout rl_telligent_sorting;
	@AbIocView(id = R.id.view_no_net)
	private LinearLayout no_net;
	@AbIocView(id = R.id.rl_class_cho)
	private RelativeLayout rl_class_cho;
	@AbIocView(click = "onClick", id = R.id.rl_all_choice)
	private RelativeLayout rl_all;
	@AbIocView(id = R.id.tv_intelligent_sorting)
	private TextView sort;
	@AbIocView(id = R.id.lv_sort_list)
	private ListView sortList;
	@AbIocView(id = R.id.iv_sort_icon)
	private ImageView sort_imag;
	@AbIocView(id = R.id.tv_name)
	private TextView title;
	@AbIocView(id = R.id.tv_title_class)
	private TextView title_class;
	@AbIocView(click = "onClick", id = R.id.view_fill)
	private View view_fill;
	@AbIocView(id = R.id.view_null)
	private LinearLayout view_null;

	/**
	 * Message code the background lookup in the handler uses to post the matched category name
	 * back for display.
	 */
	private final static int CLASS_HANDLE = 1211;

	/**
	 * Message code the background lookup uses to post the matched brand name back for display.
	 */
	private final static int BRAND_HANDLE = 1212;
	
	/**
	 * Set in onCreate so the static close() can finish whichever instance last ran onCreate.
	 */
	private static Activity activity;
	/* 分类品牌 */
	private ClassifyChoiceAdapter classAdapter;
	/* 品牌 */
	private BrankChoiceAdapter brankChoiceAdapter;
	private SortChoiceAdapter sortChoiceAdapter;
	private AppScreeningProductEntity entity;
	// 适配器
	/* 商品列表 */
	private RecommentAdapter adapter_good;
	// 打开或关闭‘标说栏’标识符
	private int isClickClass = 0;
	/**
	 * Together with isClickClass, these count taps on each filter header. A value of 1 means that
	 * header's panel is open, and a second tap on the same header resets it to 0 and closes the
	 * menu.
	 */
	private int isBrand = 0;
	private int isSort = 0;
	/* 请求参数 ----------------------------------------------------------------- */
	// 分类ID （可选）
	private long productCategoryId = 0;
	// 品牌ID（可选）
	private long brandId = 0;
	// 标签ID(可选)
	private long tagId = 0;
	// 排序类型（可选）
	private String orderTypeSymbol = "topDesc";
	// 列表页码
	private int pageNumber = 1;

	// 搜索关键字
	private String search_word = "";
	/* ----------------------------------------------------------------- */
	// 是否是搜索商品列表
	private boolean isSearch = false;
	// 分类列表是否被设置了数据
	private boolean isSetClass = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupon);
		// -------------------------------------------------------------------------
		productCategoryId = getIntent().getLongExtra("categoryId", 0);
		tagId = getIntent().getLongExtra("tagId", 0);
		search_word = getIntent().getStringExtra("search_word");
		brandId = getIntent().getLongExtra("brandId", 0);
		// A non-empty search word puts the screen in search mode for its whole life. Absent ID
		// extras default to 0.
		if (!StringUtil.isNull(search_word)) {
			isSearch = true;
		}
		// -------------------------------------------------------------------------
		init();
		// init() must run first because update() clears adapter_good, which init() creates.
		update();
		activity = this;
	}

	@Override
	protected void init() {
		// Only the heading and the empty-list text differ between search mode and category mode.
		if (isSearch) {
			title.setText("搜索结果");
			null_text.setText("暂无搜素结果");
		} else {
			title.setText("分类");
			null_text.setText("暂时没有该分类商品列表");
		}
		classAdapter = new ClassifyChoiceAdapter(context);
		brankChoiceAdapter = new BrankChoiceAdapter(context);
		sortChoiceAdapter = new SortChoiceAdapter(context);
		classlist.setAdapter(classAdapter);
		brandlist.setAdapter(brankChoiceAdapter);
		sortList.setAdapter(sortChoiceAdapter);
		// 商品列表
		adapter_good = new RecommentAdapter(context);
		gridView.setAdapter(adapter_good);
		adapter_good.setActivity(this);
		initGridview(gridView);
		// Returning true consumes every touch on the menu container, so taps on its blank area do
		// not reach the grid beneath it.
		ll_class_menu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		initListen();
	}

	/**
	 * 实现上拉加载和下拉刷新
	 * 
	 * @param gridview 商品列表控件
	 */
	private void initGridview(final PullToRefreshGridView gridview) {
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {

				// Pulling down reloads from page 1 with the current filters.
				update();
				gridview.onRefreshComplete();
			}

			/**
			 * 上拉加载
			 */
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Unlike update(), this does not clear adapter_good; it requests the next page
				// with the same filters.
				pageNumber++;
				if (isSearch) {
					SearchResult(search_word, productCategoryId, brandId,
							orderTypeSymbol, pageNumber);
				} else {
					getClassifyList(productCategoryId, brandId, orderTypeSymbol,
							tagId, pageNumber);
				}
				gridview.onRefreshComplete();
			}
		});
	}

	private void initListen() {
		classlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A category choice updates both the filter header and the screen title, marks the
				// entry in the adapter, reloads from page 1 and closes the menu.
				AppProductCategoryList categoryList = (AppProductCategoryList) classAdapter
						.getItem(position);
				title_class.setText(categoryList.getName());
				productCategoryId = categoryList.getProductCategoryId();
				classAdapter.setId(productCategoryId);
				title.setText(categoryList.getName());
				update();
				closeTitle();
			}
		});
		brandlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen brand ID replaces brandId (0 when launched without one) for this and
				// later requests.
				AppBrand appBrand = (AppBrand) brankChoiceAdapter
						.getItem(position);
				brand_choice.setText(appBrand.getName());
				brandId = appBrand.getBrandId();
				brankChoiceAdapter.setId(brandId);
				update();
				closeTitle();
			}
		});
		sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The option's value becomes the sort key sent with each request, replacing the
				// initial "topDesc".
				Option option = (Option) sortChoiceAdapter.getItem(position);
				orderTypeSymbol = option.getValue();
				sort.setText(option.getText());
				sortChoiceAdapter.setSortWay(option.getValue());
				update();
				closeTitle();
			}
		});
	}

	/**
	 * Every filter change, the retry button and pull-down all come here, so the page is always
	 * reset to 1 and the old products are dropped before the request.
	 */
	private void update() {
		pageNumber = 1;
		adapter_good.clear();
		if (isSearch) {
			SearchResult(search_word, productCategoryId, brandId,
					orderTypeSymbol, pageNumber);
		} else {
			getClassifyList(productCategoryId, brandId, orderTypeSymbol, tagId,
					pageNumber);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_all_choice:
			selectTitle(0);
			break;
		// 品牌的筛选栏状态
		case R.id.rl_brand_choice:
			selectTitle(1);
			break;
		// 智能排序的筛选栏状态
		case R.id.rl_telligent_sorting:
			selectTitle(2);
			break;
		case R.id.view_fill:
			closeTitle();
			break;
		case R.id.iv_load_again:
			update();
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The method hides all three lists first, then advances only the tapped header's counter and
	 * zeroes the others. For example, one tap on category sets isClickClass to 1 and
	 * titleColorCheck shows classlist. A second tap makes it 2, which resets it to 0 and closes
	 * the menu. Tapping brand while category is open zeroes isClickClass, so the brand list shows
	 * instead.
	 */
	private void selectTitle(int type) {
		ll_class_menu.setVisibility(View.VISIBLE);
		classlist.setVisibility(View.GONE);
		brandlist.setVisibility(View.GONE);
		sortList.setVisibility(View.GONE);
		switch (type) {
		case 0:
			isBrand = 0;
			isSort = 0;
			isClickClass++;
			if (isClickClass > 1) {
				isClickClass = 0;
				closeTitle();
			}
			break;
		case 1:
			isClickClass = 0;
			isBrand++;
			isSort = 0;
			if (isBrand > 1) {
				isBrand = 0;
				closeTitle();
			}
			break;
		case 2:
			isClickClass = 0;
			isBrand = 0;
			isSort++;
			if (isSort > 1) {
				isSort = 0;
				closeTitle();
			}
			break;
		default:
			break;
		}
		titleColorCheck();
	}

	/**
	 * Zeroing the counters here means the next tap on any header opens its panel again.
	 */
	private void closeTitle() {
		isClickClass = 0;
		isBrand = 0;
		isSort = 0;
		ll_class_menu.setVisibility(View.GONE);
		classlist.setVisibility(View.GONE);
		brandlist.setVisibility(View.GONE);
		sortList.setVisibility(View.GONE);
		setTitleNoCheck();
	}

	private void setTitleNoCheck() {
		title_class.setTextColor(getResources().getColor(R.color.shallow_black));
		all_imag.setImageResource(R.drawable.indext_uncheck);
		brand_choice.setTextColor(getResources()
				.getColor(R.color.shallow_black));
		brand_imag.setImageResource(R.drawable.indext_uncheck);
		sort.setTextColor(getResources().getColor(R.color.shallow_black));
		sort_imag.setImageResource(R.drawable.indext_uncheck);
	}

	/**
	 * selectTitle zeroes the other two counters, so at most one branch applies. With all counters
	 * at 0 (after a close), nothing is highlighted and no list is shown.
	 */
	private void titleColorCheck() {
		setTitleNoCheck();
		if (isClickClass == 1) {
			title_class.setTextColor(getResources().getColor(R.color.pink));
			all_imag.setImageResource(R.drawable.indext_check);
			classlist.setVisibility(View.VISIBLE);
		} else if (isBrand == 1) {
			brand_choice.setTextColor(getResources().getColor(R.color.pink));
			brand_imag.setImageResource(R.drawable.indext_check);
			brandlist.setVisibility(View.VISIBLE);
		} else if (isSort == 1) {
			sort.setTextColor(getResources().getColor(R.color.pink));
			sort_imag.setImageResource(R.drawable.indext_check);
			sortList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The handler is created while the activity is constructed, so its messages run on the main
	 * thread, including those the background lookup below sends.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLASS_HANDLE:
				String className = (String) msg.obj;
				title_class.setText(className);
				title.setText(className);
				break;
			case BRAND_HANDLE:
				brand_choice.setText((String) msg.obj);
				break;
			// 商品列表请求结果
			case HttpConstant.URL_FILT_LIST:
			// Filtered-list and search responses share one path, since both carry an
			// AppScreeningProductEntity.
			case HttpConstant.URL_QUERY_GOODS:
				entity = (AppScreeningProductEntity) msg.obj;
				// A null result is ignored, leaving the current list and views unchanged.
				if (entity == null) {
					break;
				} else if (entity.isSuccess()) {
					AppScreeningProduct screeningProduct = entity
							.getAppScreeningProduct();
					if (screeningProduct != null) {
						// The panels are filled only from the first successful response with
						// product data. Later pages and filter changes do not refill them.
						if (isSetClass == false) {
							final List<AppProductCategoryList> productCategoryLists = screeningProduct
									.getAppProductCategoryLists();
							final List<AppBrand> appBrands = screeningProduct
									.getAppBrands();
							sortChoiceAdapter.setLocalList(screeningProduct
									.getOptions());
							classAdapter.setLocalList(productCategoryLists);
							brankChoiceAdapter.setLocalList(appBrands);
							// The thread looks for the category and brand whose IDs match the
							// current fields and posts only the first match of each. If no entry
							// matches, for example when the ID is 0 and no item has that ID,
							// nothing is posted and the headers keep their text.
							new Thread(new Runnable() {

								@Override
								public void run() {
									if (productCategoryLists != null) {
										for (int i = 0; i < productCategoryLists
												.size(); i++) {
											if (productCategoryId == productCategoryLists
													.get(i)
													.getProductCategoryId()) {
												classAdapter
														.setId(productCategoryId);
												Message message = new Message();
												message.what = CLASS_HANDLE;
												message.obj = productCategoryLists
														.get(i).getName();
												handler.sendMessage(message);
												break;
											}
										}
									}
									if (appBrands != null) {
										for (int i = 0; i < appBrands.size(); i++) {
											if (brandId == appBrands.get(i)
													.getBrandId()) {
												brankChoiceAdapter
														.setId(brandId);
												Message message = new Message();
												message.what = BRAND_HANDLE;
												message.obj = appBrands.get(i)
														.getName();
												handler.sendMessage(message);
												break;
											}
										}
									}
								}
							}).start();
							isSetClass = true;
						}
						// The page's products are handed to the grid adapter on every success,
						// whether it is page 1 after a clear or a later page.
						adapter_good
								.setLocalList(screeningProduct.getAppProductLists());
					}
					// A success after a network failure hides the no-network view that HTTP_FAIL
					// showed.
					if (no_net.getVisibility() == View.VISIBLE) {
						no_net.setVisibility(View.GONE);
					}
					// The adapter's current size is passed so the grid or the empty view can be
					// chosen.
					BaseUtils.showNoMessage(gridView, view_null,
							adapter_good.getSize());
				} else {
					// Only status -104 shows the server message. Other failure codes are silent in
					// category mode.
					if (entity.getStates() == -104) {
						showToastShort(entity.getMsg());
					}
					// A failed search hides the filter header and shows the empty state by passing
					// a count of 0.
					if (isSearch) {
						ll_class_head.setVisibility(View.GONE);
						BaseUtils.showNoMessage(gridView, view_null, 0);
					}
				}
				break;
			// 无网络
			case HttpConstant.HTTP_FAIL:
				// The view stays visible until a later successful response hides it.
				no_net.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	public static void close() {
		activity.finish();
	}

	/**
	 * 获取分类下的商品列表
	 * 
	 * @param productCategoryId 分类ID
	 * @param brandId 品牌ID
	 * @param orderType 排序类型
	 * @param tagId 标签ID
	 * @param pageNumber 列表页码
	 */
	private void getClassifyList(long productCategoryId, long brandId,
			String orderType, long tagId, int pageNumber) {
		// IDs are sent as decimal strings, so an unset ID goes out as "0". The "加载中..." text is
		// given to HttpResult for its loading display.
		HttpResult httpResult = new HttpResult(this, handler, "加载中...");
		httpResult.getClassfyList(String.valueOf(productCategoryId),
				String.valueOf(brandId), orderType, String.valueOf(tagId),
				pageNumber);
	}

	private void SearchResult(String key_word, long productCategoryId,
			long brandId, String orderType, int pageNumber) {
		// Unlike getClassifyList, the search request receives the IDs as longs and carries no tag
		// ID.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.searchGoods(key_word, productCategoryId, brandId,
				orderType, pageNumber);
	}
}
