/*
 * Shows a two-level picker of administrative areas under the city whose id arrives in the "id"
 * extra. The first reply fills the left list and starts a request for the first left entry's
 * children, which fill the right list. Tapping a left entry reloads the right list. Tapping a
 * right entry broadcasts the choice as "action_city_change", closes LocalAddrActivity and
 * finishes. The isRoot flag steers each reply from the shared handler into the left or the right
 * list.
 */
package com.zenralix.awuyoupin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.adapter.MenuClassAdapter;
import com.zenralix.awuyoupin.bean.OptionsBean;
import com.zenralix.awuyoupin.entries.AreaEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.MyConstants;

import java.util.List;

/**
 * 定位
 * 
 */
public class LocationSelectAddressActvity extends BaseActivity {

	@AbIocView(id = R.id.tv_name)
	private TextView title;
	@AbIocView(id = R.id.lv_class_list1)
	private ListView lv_list_left;
	@AbIocView(id = R.id.lv_class_list2)
	private ListView lv_list_right;

	@AbIocView(id = R.id.bt_back, click = "onClick")
	private Button back;

	/**
	 * Routes FIND_AREA replies: while true they fill the left list; it turns false after a left
	 * tap or after the first reply that still has entries, and from then on every reply fills the
	 * right list.
	 */
	private boolean isRoot = true;

	private MenuClassAdapter menuLeftAdapter = null;
	private MenuClassAdapter menuRightAdapter = null;

	/**
	 * Parent id for the first request, taken from the "id" extra; it is null if the extra is
	 * absent.
	 */
	private String cityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_addr_select);
		init();
	}

	@Override
	protected void init() {
		title.setText("定位");
		Intent intent = getIntent();
		cityId = intent.getStringExtra("id");

		menuLeftAdapter = new MenuClassAdapter(context, 1);
		lv_list_left.setAdapter(menuLeftAdapter);

		menuRightAdapter = new MenuClassAdapter(context, 2);
		lv_list_right.setAdapter(menuRightAdapter);
		initListen();

		getChildArea(cityId);
	}

	private void initListen() {
		lv_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cleared before the request is sent, so the reply lands in the right list and not
				// the left.
				isRoot = false;
				menuLeftAdapter.setSelectPosition(position);
				OptionsBean cityBean = (OptionsBean) lv_list_left
						.getItemAtPosition(position);
				getChildAreaNoDialog(cityBean.getValue());
			}
		});
		lv_list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				menuRightAdapter.setSelectPosition(position);
				OptionsBean cityBean = (OptionsBean) lv_list_right
						.getItemAtPosition(position);
				// The selected OptionsBean travels as the "city" extra, so it must be Serializable
				// or Parcelable for this putExtra to compile.
				sendBroadcast(new Intent("action_city_change").putExtra("city",
						cityBean));
				LocalAddrActivity.close();
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_FIND_AREA:// 获取 行政区
				AreaEntity areaEntity = (AreaEntity) msg.obj;
				if (areaEntity.isSuccess()) {
					List<OptionsBean> optionsBeans = areaEntity.getOptions();
					if (isRoot) {
						if (optionsBeans != null && optionsBeans.size() > 0) {
							// The first returned option is dropped; for a reply of [A, B, C] the
							// left list shows [B, C] and the right list is then loaded for B. If
							// only one option came back, the left list ends up empty and isRoot
							// stays true.
							optionsBeans.remove(0);
							menuLeftAdapter.clear();
							if (optionsBeans.size() > 0) {
								isRoot = false;
								menuLeftAdapter.setLocalList(optionsBeans, true);
								getChildAreaNoDialog(optionsBeans.get(0).getValue());
							}
						}
					} else {
						menuRightAdapter.clear();
						if (optionsBeans != null && optionsBeans.size() > 0) {
							menuRightAdapter.setLocalList(optionsBeans, true);
							// Uses MyConstants.currentAreaId as the position to highlight in the
							// right list.
							menuRightAdapter.setSelectPosition(MyConstants.currentAreaId);
						}
					}
				} else {
					// On failure the server message is shown and both lists stay as they were.
					showToastShort(areaEntity.getMsg());
				}
				break;
			}
		};
	};

	// 获取 行政区
	public void getChildArea(String parentId) {
		// The first load shows a "加载中..." dialog; later loads use getChildAreaNoDialog, which
		// passes empty text. Both hand this handler to HttpResult.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getChildArea(parentId);
	}

	public void getChildAreaNoDialog(String parentId) {
		HttpResult httpResult = new HttpResult(context, handler, "");
		httpResult.getChildArea(parentId);
	}

}
