/*
 * Lets the user pick a city. On start it requests the top-level area list and shows it in the city
 * panel. Each edit of the search box sends a keyword search, and non-empty results replace the
 * panel with a result list. Tapping a listed city opens the address-selection screen for it.
 * Tapping a search result broadcasts the choice as "action_city_change" and closes the screen.
 */
package com.zenralix.awuyoupin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.adapter.CitySearchListAdapter;
import com.zenralix.awuyoupin.adapter.LoctionAdapter;
import com.zenralix.awuyoupin.bean.OptionsBean;
import com.zenralix.awuyoupin.entries.AreaEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;

import java.util.List;

/**
 * @ClassName: LocalAddrActivity
 * @Description: 本地搜索城市
 */
public class LocalAddrActivity extends BaseActivity {
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(click = "onClick", id = R.id.tv_curr_city)
	private TextView tv_curr_city;
	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;
	@AbIocView(id = R.id.lv_city_list)
	private ListView lv_city_list;
	@AbIocView(id = R.id.lv_search_city_list)
	private ListView lv_search_list;
	@AbIocView(id = R.id.ll_show_city)
	private LinearLayout ll_no_seach;
	@AbIocView(id = R.id.et_search_word)
	private EditText et_search_key;
	private LoctionAdapter loctionAdapter = null;
	private CitySearchListAdapter searchListAdapter = null;
	/**
	 * Set in onCreate so close() can finish the last created instance. init() also passes it to
	 * the search adapter.
	 */
	private static Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		// This must come before init(), whose CitySearchListAdapter constructor receives activity.
		activity = this;
		init();
		getRootArea();
	}

	@Override
	protected void init() {
		tv_head_name.setText("定位");
		ll_no_seach.setVisibility(View.VISIBLE);
		lv_search_list.setVisibility(View.GONE);
		searchListAdapter = new CitySearchListAdapter(activity);
		lv_search_list.setAdapter(searchListAdapter);
		loctionAdapter = new LoctionAdapter(this);
		lv_city_list.setAdapter(loctionAdapter);
		// Shows the current location text held in MyConstants.locationAddress.
		tv_curr_city.setText(MyConstants.locationAddress);
		initListen();
	}

	private void initListen(){
		lv_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OptionsBean cityBean = (OptionsBean) loctionAdapter
						.getItem(position);
				// The city's value goes to the address-selection screen under the "id" extra. This
				// screen stays open underneath.
				startActivity(new Intent(activity,
						LocationSelectAddressActvity.class).putExtra("id",
						cityBean.getValue()));
			}
		});
		lv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OptionsBean cityBean = (OptionsBean) searchListAdapter
						.getItem(position);
				// The whole OptionsBean goes out with the broadcast under "city", and the screen
				// then finishes.
				sendBroadcast(new Intent("action_city_change")
						.putExtra("city", cityBean));
				finish();
			}
		});
		et_search_key.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				// An empty field sends no request and goes back to the city panel.
				if(!StringUtil.isNull(keyword)){
					// Every edit that leaves text sends a new request, so typing a word issues one
					// search per keystroke.
					searchArea(keyword);
				}else{
					ll_no_seach.setVisibility(View.VISIBLE);
					lv_search_list.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	public static void close() {
		activity.finish();
	}

	public void getRootArea() {
		HttpResult httpResult = new HttpResult(activity, handler, "加载中...");
		httpResult.getRootArea();
	}

	public void searchArea(String keyword) {
		HttpResult httpResult = new HttpResult(activity, handler, "加载中...");
		httpResult.searchArea(keyword);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both area requests return an AreaEntity. msg.what tells whether the options are
			// search results or top-level cities.
			switch (msg.what) {
			case HttpConstant.URL_FIND_AREA_ROOT:
			case HttpConstant.URL_SEARCH_AREA:
				AreaEntity areaEntity = (AreaEntity) msg.obj;
				if (areaEntity.isSuccess()) {
					List<OptionsBean> optionsBeans = areaEntity.getOptions();
					if (msg.what == HttpConstant.URL_SEARCH_AREA) {
						// Old results are cleared before each search response, so an empty result
						// leaves the city panel shown and the result list empty.
						searchListAdapter.clear();
						if (optionsBeans != null && optionsBeans.size() > 0) {
							ll_no_seach.setVisibility(View.GONE);
							lv_search_list.setVisibility(View.VISIBLE);
							searchListAdapter.setLocalList(optionsBeans, true);
						} else {
							ll_no_seach.setVisibility(View.VISIBLE);
							lv_search_list.setVisibility(View.GONE);
						}
					}else {
						// A top-level response resets the view to the city panel and replaces the
						// whole city list.
						ll_no_seach.setVisibility(View.VISIBLE);
						lv_search_list.setVisibility(View.GONE);
						loctionAdapter.clear();
						loctionAdapter.setLocalList(optionsBeans, true);
					}
				} else {
					// A failure from either request shows the server message and leaves the lists
					// as they were.
					showToastShort(areaEntity.getMsg());
				}
				break;
		
			default:
				break;
			}
		}
	};
}
