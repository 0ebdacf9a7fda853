/*
 * Completes a WeChat authorization login. The authorization reply arrives in the launching intent.
 * On success, three requests run in turn: the auth code, then the user info, then the app's own
 * login. Each request is built on HttpResult with this activity's handler, and each reply comes
 * back to that handler as a message. The openid is kept in the static MyConstants.openId between
 * steps. The activity finishes on cancel, denial, failure, or when the login reply arrives.
 */
package com.zenralix.awuyoupin.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zenralix.awuyoupin.BaseActivity;
import com.zenralix.awuyoupin.BaseApplication;
import com.zenralix.awuyoupin.LoginActivity;
import com.zenralix.awuyoupin.entries.LoginEntity;
import com.zenralix.awuyoupin.entries.WeChatEntity;
import com.zenralix.awuyoupin.entries.WeChatInfoEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppManagerUtils;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

/**
 * 功能：授权登录
 */
public class WXEntryActivity extends BaseActivity{

	// 微信openid
	private String openid = "";
	
	/**
	 * Replies arrive here with msg.what naming the request and msg.obj holding the parsed entity.
	 * A null entity ends the chain silently and leaves the activity open.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HttpConstant.URL_WECHAT: // 授权
				WeChatEntity weChatEntity = (WeChatEntity) msg.obj;
				if (weChatEntity != null) {
					String token = weChatEntity.getAccess_token();
					// The openid is stored statically because the later user-info message reads it
					// back from MyConstants.openId for the login call.
					MyConstants.openId = weChatEntity.getOpenid();
					weChatInfo(token, MyConstants.openId);
				}
				break;
			case HttpConstant.URL_WECHAT_INFO: // 用户信息
				WeChatInfoEntity infoEntity = (WeChatInfoEntity) msg.obj;
				if (infoEntity != null) {
					// 头像
					String headimgurl = infoEntity.getHeadimgurl();
					// 昵称
					String nickname = infoEntity.getNickname();
					// This maps the WeChat sex to the app's codes: "1" becomes "0", "2" becomes
					// "1", and any other value, null included, stays "2".
					String sex = "2";
					if ("1".equals(infoEntity.getSex())) {
						sex = "0";
					} else if ("2".equals(infoEntity.getSex())) {
						sex = "1";
					}
					// 登录
					authlogin(MyConstants.openId, headimgurl, nickname,
							sex, "", "wechat");
				}
				break;
			case HttpConstant.URL_LOGIN:
			// Both login request types share one handling path.
			case HttpConstant.URL_FAST_AUTH: // 登录
				LoginEntity entity = (LoginEntity) msg.obj;
				if (entity != null) {
					showToastShort(entity.getMsg());
					if (entity.isSuccess()) {
						BaseApplication.isLogin = true;
						// 保存用户信息
						AppUtils.saveLoginInfo(context,
								entity.getAppMember());
						// 广播登录成功
						sendBroadcast(new Intent("login_sucess_active"));
						LoginActivity.close();
						finish();
					} else {
						// A states value of -200 opens phone binding after finishing; any other
						// failure just finishes.
						if (entity.getStates() == -200) { // 绑定手机号
							finish();
							AppUtils.userBindPhone(context);
						} else {
							finish();
						}
					}
				}
				break;
			}
		};
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate and onNewIntent both route their intent here, so a reply delivered to a running
		// instance is handled the same way.
		handleIntent(getIntent());
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// errCode 0 is success, -2 is a user cancel and -4 is a refusal; every other value counts
		// as a failure.
		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
		if (resp.errCode == 0) {
			Log.i("TAG", "*****************");
			// Only the success branch leaves the activity open, so the handler stays alive for the
			// reply chain.
			weChatLogin(resp.code);
			Toast.makeText(WXEntryActivity.this, "发送成功", Toast.LENGTH_SHORT)
					.show();
		} else if (resp.errCode == -2) { // 用户点击取消并返回
			Toast.makeText(WXEntryActivity.this, "发送取消", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else if (resp.errCode == -4) { // 用户拒绝授权
			Toast.makeText(WXEntryActivity.this, "发送被拒绝", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			Toast.makeText(WXEntryActivity.this, "发送失败", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	@Override
	protected void init() {

	}

	/**
	 * @describe 授权登录
	 * @param openId
	 * @param headerImg
	 * @param nickName
	 * @param sex
	 * @param birthDay
	 * @param type
	 */
	private void authlogin(String openId, String headerImg, String nickName,
			String sex, String birthDay, String type) {

		// Unlike the two WeChat requests, this one shows a loading text and also sends the device
		// id, phone name, OS and MyConstants.cid.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.authlogin(openId, headerImg, nickName, sex, birthDay, type,
				AppManagerUtils.getAndroidId(context),
				AppManagerUtils.getPhoneName(),
				AppManagerUtils.getPhoneOs(),
				MyConstants.cid);
	}
	
	/**
	 * @describe 微信授权登录
	 * @param code
	 */
	private void weChatLogin(String code) {
		HttpResult httpResult = new HttpResult(this,handler,"");
		httpResult.weChatLogin(code);
	}

	/**
	 * @describe 微信获取用户信息
	 * @param token
	 * @param openId
	 */
	private void weChatInfo(String token, String openId) {
		HttpResult httpResult = new HttpResult(this,handler,"");
		httpResult.weChatInfo(token, openId);
	}

}
