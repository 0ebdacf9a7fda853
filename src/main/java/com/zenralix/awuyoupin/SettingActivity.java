/*
 * Shows the settings list, whose first three rows open an about page, feedback (or login when
 * signed out) and password change. The logout button and its divider follow the shared
 * BaseApplication.isLogin flag, which is re-read in each onResume, so coming back from the login
 * screen updates them. Logging out clears the stored login data and the cart count, broadcasts so
 * other screens can refresh their badge, and then opens login.
 */
package com.zenralix.awuyoupin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.adapter.SettingsAdapter;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

public class SettingActivity extends BaseActivity{

	@AbIocView(click = "onClick",id=R.id.bt_back)
	private Button bt_back;

	@AbIocView(id=R.id.tv_name)
	private TextView tv_head_name;
	@AbIocView(id=R.id.lv_settings)
	private ListView lv_settings;
	@AbIocView(click = "onClick",id = R.id.bt_exit_btn)
	private Button bt_exit_btn;
	@AbIocView(id = R.id.view1)
	private View view1;

	private SettingsAdapter settingAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
	}

	@Override
	protected void init() {
		tv_head_name.setText(R.string.title_setting);
		// The adapter is kept in a field so that onResume and logout can refresh the list when
		// login state changes.
		settingAdapter=new SettingsAdapter(this);
		lv_settings.setAdapter(settingAdapter);

		// 添加监听
		initListen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate has built the adapter, so the null check only guards the
		// refresh.
		if(settingAdapter != null){
			settingAdapter.notifyDataSetChanged();
		}
		if(BaseApplication.isLogin){
			bt_exit_btn.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
		}else{
			bt_exit_btn.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		}
	}

	private void initListen() {
		lv_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row position maps to a fixed action, and any position past 2 does nothing.
				switch (position) {
				//关于阿喔优品
				case 0: 
					startActivity(new Intent(SettingActivity.this, WebViewActivity.class).putExtra("TITLE", "关于阿喔优品").putExtra("URL", HttpConstant.ABOUT_URL));
					break;
				//意见反馈
				case 1: 
					if(BaseApplication.isLogin){
						startActivity(MyAdviseActivity.class);
					}else{
						AppUtils.userLogin(context);
					}
					break;
				//密码修改
				case 2: 
					startActivity(AlterPasswdActivity.class);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_exit_btn:
			// The flag is cleared first, so any later isLogin check, such as the next onResume,
			// sees the signed-out state.
			BaseApplication.isLogin = false;
			AppUtils.clearLoginInfo(context);
			MyConstants.cart_count=0;
			// Tells listeners to redraw the bottom badge now that cart_count is back to zero.
			sendBroadcast(new Intent("bottom_count_show"));
			bt_exit_btn.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			settingAdapter.notifyDataSetChanged();
			AppUtils.userLogin(context);
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}


}
