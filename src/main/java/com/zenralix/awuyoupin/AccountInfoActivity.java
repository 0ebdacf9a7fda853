/*
 * Shows the signed-in member's profile, read-only. init sets up the title bar and the image loader
 * once. Each onResume asks HttpResult for the profile with MyConstants.accessToken and passes it
 * this screen's handler. The reply reaches setMemberInfo through that handler, so coming back from
 * AccountUpdateActivity runs the request again and shows the saved values.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.bean.AppMemberProfile;
import com.zenralix.awuyoupin.entries.AppMemberProfileEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.utils.UtilsImageLoader;
import com.zenralix.awuyoupin.widget.RoundImageView;

public class AccountInfoActivity extends BaseActivity {
	
	@AbIocView(id = R.id.tv_name)
	private TextView tv_title;
	@AbIocView(click = "mOnClick",id = R.id.tv_right)
	private TextView tv_edit;
	
	@AbIocView(click = "mOnClick",id = R.id.bt_back)
	private Button bt_back;
	
	private UtilsImageLoader imageLoader;
	
	@AbIocView(id = R.id.iv_head_img)
	private RoundImageView iv_head_img;
	@AbIocView(id = R.id.tv_nickname)
	private TextView tv_nickname;
	@AbIocView(id = R.id.tv_sex)
	private TextView tv_sex;
	@AbIocView(id = R.id.tv_birthday)
	private TextView tv_birthday;
	
	@AbIocView(id = R.id.tv_username)
	private TextView tv_username;
	@AbIocView(id = R.id.tv_identynum)
	private TextView tv_identynum;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		init();
	}

	@Override
	protected void init() {
		tv_title.setText("个人信息");
		tv_edit.setVisibility(View.VISIBLE);
		tv_edit.setText("编辑");
		
		// The loader is created in init, which runs from onCreate before the first onResume fetch,
		// so setMemberInfo always finds it set.
		imageLoader = new UtilsImageLoader(context);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in init reloads the profile each time the screen returns to
		// the front, including after an edit.
		getMemberInformation(MyConstants.accessToken);
	}



	public void mOnClick(View v){
		switch (v.getId()) {
		case R.id.tv_right:
			startActivity(AccountUpdateActivity.class);
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置用户信息
	 */
	private void setMemberInfo(AppMemberProfile appMemberProfile){
		// A head image is loaded only when StringUtil.isNull rejects the URL; otherwise the view
		// keeps its layout image.
		if(!StringUtil.isNull(appMemberProfile.getHeadPortrait())){
			imageLoader.displayHead(iv_head_img, appMemberProfile.getHeadPortrait());
		}
		tv_nickname.setText(appMemberProfile.getNickname());
		String sex = appMemberProfile.getGender();
		// Comparing on the literal keeps a null gender from throwing; any value other than male or
		// female, null included, shows 无.
		if("male".equals(sex)){
			tv_sex.setText("男");
		}else if("female".equals(sex)){
			tv_sex.setText("女");
		}else{
			tv_sex.setText("无");
		}
		// When no birthday is present the view keeps whatever text it had.
		if(!StringUtil.isNull(appMemberProfile.getBirth())){
			tv_birthday.setText(appMemberProfile.getBirth());
		}
		
		tv_username.setText(appMemberProfile.getRealName());
		String identyNum = appMemberProfile.getIdent();
		if (!StringUtil.isNull(identyNum)) {
			// The ID is passed through StringUtil.replaceStr with 42 and the range 1 to length-1
			// before display; for an 18-character ID that range is 1 to 17.
			identyNum = StringUtil.replaceStr(identyNum, 42,1, identyNum.length()-1);
		} else {
			identyNum = "";
		}
		tv_identynum.setText(identyNum);
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	
    	public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			// URL_GET_INFORMATION carries the profile result; a null entity, a failed request or a
			// missing profile leaves the views unchanged.
			case HttpConstant.URL_GET_INFORMATION:
				AppMemberProfileEntity entity = (AppMemberProfileEntity)  msg.obj;
				if(entity != null){
					if(entity.isSuccess()){
						if(entity.getAppMemberProfile() != null){
							setMemberInfo(entity.getAppMemberProfile());
						}
					}
				}
				break;
			}
		};
    };
    
    /**
     * 获取会员信息
     * @param access_token
     */
    private void getMemberInformation(String access_token){
    	// Each call builds a new HttpResult bound to this handler, which matches the reply under
    	// URL_GET_INFORMATION.
    	HttpResult httpResult = new HttpResult(AccountInfoActivity.this, handler, "加载中...");
    	httpResult.getInformation(access_token);
    }
	
	
	
	

}
