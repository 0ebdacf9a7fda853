/*
 * Shows a two-pane category screen: a left list of product categories and a right list of brand
 * tags for the selected category, both filled from replies that HttpResult requests post to the
 * Handler. Requests come from the reload button, a tap on a left item, or an "update_class_active"
 * broadcast. The broadcast asks for the full list on the first load and for the current category
 * after that. The selected category is kept both in location and in the shared
 * MyConstants.productCategoryId, which initView resets to 0 and which taps and the first reply
 * overwrite. The left list is rebuilt only on the first reply or while the empty-category panel is
 * showing, so later replies replace just the brand list.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.adapter.ClassBrandAdapter;
import com.zenralix.awuyoupin.adapter.ClassifyLeftButtonAdapter;
import com.zenralix.awuyoupin.bean.AppCategory;
import com.zenralix.awuyoupin.bean.AppProductCategory;
import com.zenralix.awuyoupin.bean.AppProductCategoryList;
import com.zenralix.awuyoupin.bean.AppTag;
import com.zenralix.awuyoupin.entries.AppCategoryEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表
 * 
 */
@SuppressLint("HandlerLeak")
public class ClassifyFragment extends BaseFragment {
	private Button back;
	private TextView title;
	/**分类左侧按钮列表*/
	private ListView left_button;
	/**品牌列表*/
	private ListView lv_brand_list;
	private ClassifyLeftButtonAdapter leftButtonAdapter;
	private ClassBrandAdapter brandAdater;
	// 分类左侧展示信息实体类
	private AppCategoryEntity entity;
	private LinearLayout ll_class_fra;
	/**网络异常*/
	private LinearLayout no_net;
	/** 网络数据错误提示 */
	private LinearLayout view_null;
	private TextView null_text;//文字提示
	private LinearLayout all_view_null;
	private TextView null_text2;
	private ImageView load_again;

	private MyReceiver mMyReceiver;
	/**
	 * Index of the highlighted left item: passed to the adapter when it is created, updated on
	 * taps, and reset to 0 whenever a reply rebuilds the left list.
	 */
	private int location = 0;// 选中的位置
	/**
	 * Stays true until the first reply with at least one category arrives; it decides both whether
	 * the left list is rebuilt and which request the broadcast sends.
	 */
	private boolean isFirst = true;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_classify, null);
		context = getActivity();
		initView(view);
		registerMyReceiver();
		return view;
	}

	private void initView(View view) {
		/**定义当前的分类id为0表示无*/
		MyConstants.productCategoryId = 0;
		title = (TextView) view.findViewById(R.id.tv_name);
		title.setText(R.string.classify);
		back = (Button) view.findViewById(R.id.bt_back);
		back.setVisibility(View.GONE);
		ll_class_fra = (LinearLayout) view.findViewById(R.id.ll_class_fra);
		// The content area stays hidden until a reply with at least one category arrives.
		ll_class_fra.setVisibility(View.GONE);
		left_button = (ListView) view.findViewById(R.id.lv_class_left);
		lv_brand_list = (ListView) view.findViewById(R.id.lv_brand_list);
		no_net = (LinearLayout) view.findViewById(R.id.view_no_net);
		view_null = (LinearLayout) view.findViewById(R.id.view_null);
		null_text = (TextView) view.findViewById(R.id.null_text);
		all_view_null = (LinearLayout) view.findViewById(R.id.all_view_null);
		null_text2 = (TextView) view.findViewById(R.id.null_text2);
		load_again = (ImageView) view.findViewById(R.id.iv_load_again);
		null_text.setText(R.string.null_brand);
		null_text2.setText(R.string.null_class);
		load_again.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reload uses the request without a category id, the same one the broadcast sends
				// before the first successful load.
				getClassifyList();	
				
			}
		});
		leftButtonAdapter = new ClassifyLeftButtonAdapter(getActivity(),location);
		left_button.setAdapter(leftButtonAdapter);
		brandAdater = new ClassBrandAdapter(context);
		lv_brand_list.setAdapter(brandAdater);
		left_button.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				location = position;
				leftButtonAdapter.setLocation(position);
				// Storing the id in the shared constant lets a later broadcast re-request this
				// same category.
				MyConstants.productCategoryId = ((AppProductCategoryList) leftButtonAdapter.getItem(position)).getProductCategoryId();
				getClassifyList(MyConstants.productCategoryId);
			}
		});

	}
	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("update_class_active");
		// Registered on the activity context here and removed in onDestroy; the high priority only
		// matters for ordered broadcasts.
		getActivity().registerReceiver(mMyReceiver, filter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}
	/**请求获取分类列表
	 * @param productCategoryId 分类id*/
	private void getClassifyList(Long productCategoryId) {
		HttpResult httpResult = new HttpResult(getActivity(),handler,"加载中...");
		httpResult.getClassifyList(productCategoryId, MyConstants.currentAreaId);
	}
	/**请求获取分类列表*/
	private void getClassifyList() {
		HttpResult httpResult = new HttpResult(getActivity(),handler,"加载中...");
		httpResult.getClassifyList(MyConstants.currentAreaId);
	}
	
	/** 设置数据 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The no-network panel stays visible until a later URL_CLASSIFY_LIST reply has a non-null
			// entity.
			case HttpConstant.HTTP_FAIL:
				// 无网络
				no_net.setVisibility(View.VISIBLE);
				break;
			case HttpConstant.URL_CLASSIFY_LIST:
				// 获取分类列表信息
				entity = (AppCategoryEntity) msg.obj;
				if (entity != null) {
					if (entity.isSuccess()) {
						AppCategory appCategory = entity.getAppCategory();
						if (appCategory != null) {
								//产品分类
								if (appCategory.getProductCategoryLists() != null
										&& appCategory.getProductCategoryLists().size()>0) {
									// Example: on the first reply isFirst is true, so the left
									// list is filled and item 0's id becomes the current category.
									// If the user then taps item 2, the reply to that request
									// skips this block and item 2 stays selected.
									if(all_view_null.getVisibility() == View.VISIBLE || isFirst){
										leftButtonAdapter.clear();
										isFirst = false;
										location = 0;
										ArrayList<Object> myleftList = new ArrayList<Object>();
										myleftList.addAll(appCategory.getProductCategoryLists());
										leftButtonAdapter.setList(myleftList, true);
										MyConstants.productCategoryId = ((AppProductCategoryList)(myleftList.get(location))).getProductCategoryId();
									}
									all_view_null.setVisibility(View.GONE);
									AppProductCategory productCategory = appCategory.getProductCategory();
									List<AppTag> myList = new ArrayList<AppTag>();
									// Only tags with at least one brand are shown; a reply with no
									// tags empties the brand list.
									if (productCategory != null && productCategory.getAppTags() != null && productCategory.getAppTags().size()>0) {

										for (AppTag appTag : productCategory.getAppTags()) {
											if(appTag.getAppBrands() != null && appTag.getAppBrands().size()>0){
												myList.add(appTag);
											}
										}
									}
									// An empty myList still replaces the previous brands, so the
									// empty-brand panel can show for a category whose tags have no
									// brands.
									brandAdater.setLocalList(myList);
									ll_class_fra.setVisibility(View.VISIBLE);
								} else {
									// With no categories the empty-category panel shows, and the
									// check above then makes the next non-empty reply rebuild the
									// left list.
									all_view_null.setVisibility(View.VISIBLE);
								}
								
						}
					}  else {
						// 得到接口请求的错误码
						if (entity.getStates() == -104) {
							// Only status -104 gets a toast; other failure codes leave both lists
							// as they were.
							showToastShort(entity.getMsg());
						}
					}
					if (no_net.getVisibility() == View.VISIBLE) {
						no_net.setVisibility(View.GONE);
					}
					// Runs for every non-null reply, successful or not, and switches between the
					// brand list and the empty-brand panel by the adapter's size.
					BaseUtils.showNoMessage(lv_brand_list, view_null, brandAdater.getSize());
				}
				break;
			}
		}
	};
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("update_class_active".equals(intent.getAction())) {
				// Until a non-empty list has arrived the broadcast repeats the full request; after
				// that it refreshes the selected category.
				if(isFirst){
					getClassifyList();
				}else{
					getClassifyList(MyConstants.productCategoryId);
				}
				
			}

		}
	}
}
