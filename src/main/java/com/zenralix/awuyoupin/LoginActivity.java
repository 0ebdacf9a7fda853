/*
 * Runs the login screen: phone-and-password login, with optional remembered credentials kept
 * through OprationSp, and three third-party logins through the Weibo SSO, WeChat and QQ (Tencent)
 * SDKs. Each route ends in an HttpResult request whose reply reaches the shared handler as
 * URL_LOGIN or URL_FAST_AUTH. On success the handler sets BaseApplication.isLogin, saves the
 * member, broadcasts "login_sucess_active" and finishes. onActivityResult must pass results on to
 * the Tencent and Weibo handlers so their listeners fire. A static reference lets other screens
 * close this one through close().
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenralix.awuyoupin.entries.LoginEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppManagerUtils;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.JsonUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.OprationSp;
import com.zenralix.awuyoupin.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate, so close() finishes the most recently created instance; close() must not
	 * run before any onCreate, because the field is still null then.
	 */
	private static Activity activity = null;
	private TextView title, register, forget_password;
	private Button back, login;

	private EditText et_phnoe, et_password;
	private ImageView qq, weichat, weibo;
	private CheckBox remember_password;
	private String local_passwd = "";
	private String local_phone = "";
	/**
	 * Mirrors the checkbox; toLogin writes the credentials only while this is true.
	 */
	private boolean isRememberPasswd = false;

	private String type = "";
	private String loginType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		activity = this;
		init();
	}

	@Override
	protected void init() {
		initView();
		// Must run before any third-party button is tapped, because it creates mAuthInfo,
		// mWeixinAPI and tencentLoginListener.
		initAuthLogin();
		title.setText("登录");
		register.setText("注册");

		local_passwd = (String) OprationSp.getData(context, "local_passwd", "");
		local_phone = (String) OprationSp.getData(context, "local_phone", "");

		// The remembered state is inferred from the stored password alone: a non-empty one ticks
		// the box and pre-fills both fields.
		if (!StringUtil.isNull(local_passwd)) {
			remember_password.setChecked(true);
			et_phnoe.setText(local_phone);
			et_password.setText(local_passwd);
			isRememberPasswd = true;
		} else {
			remember_password.setChecked(false);
			isRememberPasswd = false;
		}
	}

	private void initView() {
		back = (Button) findViewById(R.id.bt_back);
		title = (TextView) findViewById(R.id.tv_name);
		register = (TextView) findViewById(R.id.tv_right);
		et_phnoe = (EditText) findViewById(R.id.et_phnoe);
		et_password = (EditText) findViewById(R.id.et_password);
		remember_password = (CheckBox) findViewById(R.id.cb_remember_pass);
		login = (Button) findViewById(R.id.bt_login_ensure);
		qq = (ImageView) findViewById(R.id.iv_qq_login);
		weichat = (ImageView) findViewById(R.id.iv_weichat_login);
		weibo = (ImageView) findViewById(R.id.iv_weibo_login);
		forget_password = (TextView) findViewById(R.id.tv_forget_password);

		back.setOnClickListener(this);
		register.setOnClickListener(this);
		qq.setOnClickListener(this);
		weichat.setOnClickListener(this);
		login.setOnClickListener(this);
		weibo.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		// The checkbox's own click also goes to onClick, which sets the checked state and the flag
		// explicitly.
		remember_password.setOnClickListener(this);

	}

	private void toLogin(String phone, String passwd) {
		// The request is sent only when both the phone and the password pass; otherwise the first
		// check that matches picks the toast, in order: empty phone, bad phone, empty password,
		// bad password format.
		if (StringUtil.isHandset(phone) && StringUtil.isPassword(passwd)) {
			login(phone, passwd);

		} else if (StringUtil.isNull(phone)) {
			showToastShort("请输入手机号");
		} else if (!StringUtil.isHandset(phone)) {
			showToastShort("请输入正确的号码");
		} else if (StringUtil.isNull(passwd)) {
			showToastShort("请输入密码");
		} else if (!StringUtil.isPassword(passwd)) {
			showToastShort("密码格式为6-20位数字、字符、下划线");
		}
		// 保存密码
		if (isRememberPasswd) {
			OprationSp.saveData(context, "local_passwd", passwd);
			OprationSp.saveData(context, "local_phone", phone);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_remember_pass:
			// Unticking wipes the stored phone and password at once; ticking only sets the flag,
			// and storing waits for the next login attempt.
			if (isRememberPasswd) {
				remember_password.setChecked(false);
				isRememberPasswd = false;
				// 清空密码
				OprationSp.saveData(context, "local_passwd", "");
				OprationSp.saveData(context, "local_phone", "");
			} else {
				remember_password.setChecked(true);
				isRememberPasswd = true;
			}
			break;
		case R.id.tv_forget_password:
			// 忘记密码
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_login_ensure:
			toLogin(et_phnoe.getText().toString(), et_password.getText()
					.toString());
			break;
		case R.id.iv_qq_login:
			LoginQQ();
			break;
		case R.id.iv_weichat_login:
			loginWithWeixin();
			break;
		case R.id.iv_weibo_login:
			loginSine();
			break;
		case R.id.tv_right:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}

	}

	// ==========================================微博===================================
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo = null;

	/**
	 * Builds the Weibo auth info from the app key, redirect URL and comma-separated scopes, and
	 * creates the WeChat API only if none exists yet.
	 */
	private void initAuthLogin() {
		// 创建微博实例，appKey：第三方应用从微博开放平台申请的appKey；redirectUrl：第三方应用的回调地址；scope：第三方应用需要获取的权限，如果有多个，需用逗号隔开
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://open.weibo.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 初始化微信
		if (mWeixinAPI == null)
			mWeixinAPI = WXAPIFactory.createWXAPI(context,
					"YOUR_WEIXIN_APP_ID", false);

		// 初始化腾讯登陆的Listener
		tencentLoginListener = new BaseUiListener();
	}

	private void loginSine() {
		// 激活 第三方授权
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		// Kept in a field so onActivityResult can pass the SSO result back to it.
		mSsoHandler.authorize(new AuthListener());
	}

	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			MyConstants.openId = values.getString("uid");
			new Oauth2AccessToken(token, expires_in);
			authlogin(MyConstants.openId, "", "", "", "", "sina");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
		}
	}

	private class SinaRequestListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			JSONObject jsonObject = JsonUtils.toObject(response, JSONObject.class);

			try {
				String idstr = jsonObject.getString("idstr");
				String name = jsonObject.getString("name");
				String avatar_hd = jsonObject.getString("avatar_hd");
				System.out.println("sjdisjdjsdjuijd=============OK");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {

		}

	}

	/**
	 * Sends source, token and user id through HttpResult without a loading dialog; the reply goes
	 * to handler.
	 */
	private void weiboLogin(String source, String token, String userId) {

		HttpResult httpResult = new HttpResult(context, handler, "");
		httpResult.weiboLogin(source, token, userId);

	}

	// ==========================================微信===================================
	private IWXAPI mWeixinAPI;

	private void loginWithWeixin() {
		// WeChat login needs the WeChat client installed; without it the user gets a toast and no
		// request is sent.
		if (!mWeixinAPI.isWXAppInstalled()) {
			showToastShort("手机未安装手机客户端，请安装后再使用微信登陆");
			return;
		} else {
			// Registers the app id with WeChat before the authorization request carrying the
			// userinfo and base scopes is sent.
			mWeixinAPI.registerApp("YOUR_WEIXIN_APP_ID");
			// 发送授权登录信息
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo,snsapi_base";
			req.state = "1212121";
			mWeixinAPI.sendReq(req);
		}
	}

	// ==========================================腾讯===================================
	private BaseUiListener tencentLoginListener;

	public void LoginQQ() {
		// Works as a toggle: with no valid QQ session it starts login with scope "all", and with a
		// valid one it logs out instead of logging in.
		if (!BaseApplication.mTencent.isSessionValid()) {
			BaseApplication.mTencent.login(context, "all", tencentLoginListener);
		} else {
			BaseApplication.mTencent.logout(context);
		}
	}

	private void responseComplete() {
		// Reads the QQ profile with the token that BaseUiListener stored on the shared Tencent
		// instance. Gender maps "男" to "0", "女" to "1" and anything else to "2".
		QQToken qqToken = BaseApplication.mTencent.getQQToken();
		UserInfo info = new UserInfo(context, qqToken);
		info.getUserInfo(new IUiListener() {

			@Override
			public void onError(UiError error) {
			}

			@Override
			public void onComplete(Object response) {
				try {
					String headimgurl = ((JSONObject) response)
							.getString("figureurl_qq_1");
					String nickname = ((JSONObject) response)
							.getString("nickname");
					String sex = ((JSONObject) response).getString("gender");
					String sexId = "2";// 未知
					if ("男".equals(sex)) {
						sexId = "0";
					} else if ("女".equals(sex)) {
						sexId = "1";
					}
					// Uses the openid saved by BaseUiListener, an empty birth and the type "qq".
					authlogin(MyConstants.openId, headimgurl, nickname, sexId, "", "qq");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
			}

		});
	}

	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			try {
				// The openid and token go onto BaseApplication.mTencent before responseComplete,
				// so UserInfo can build its request from getQQToken.
				MyConstants.openId = ((JSONObject) response).getString("openid");
				String accesstoken = ((JSONObject) response)
						.getString("access_token");
				String expires_in = ((JSONObject) response)
						.getString("expires_in");
				BaseApplication.mTencent.setOpenId(MyConstants.openId);
				BaseApplication.mTencent
						.setAccessToken(accesstoken, expires_in);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Called even when parsing threw, in which case the Tencent instance keeps whatever
			// token it held before.
			responseComplete();
		}

		@Override
		public void onError(UiError error) {
		}

		@Override
		public void onCancel() {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to Tencent so tencentLoginListener gets the QQ login outcome; Weibo
		// gets it too, but only if an SSO login was started.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				tencentLoginListener);
		// 微博
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	public static void close() {
		activity.finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Password login and third-party login replies share one branch.
			case HttpConstant.URL_LOGIN: // 登录结果
			case HttpConstant.URL_FAST_AUTH:
				LoginEntity entity = (LoginEntity)msg.obj;
				if (entity != null) {
					// The server message is shown whether the login succeeded or not.
					showToastShort(entity.getMsg());
					if (entity.isSuccess()) {
						BaseApplication.isLogin = true;
						AppUtils.saveLoginInfo(context,
								entity.getAppMember());
						sendBroadcast(new Intent("login_sucess_active"));
						finish();
					}else {
						// States -200 means the account needs a bound phone: this screen finishes
						// and AppUtils.userBindPhone takes over.
						if (entity.getStates()==-200) {//需要绑定手机号
							finish();
							AppUtils.userBindPhone(context);
						}
					}
				}
				break;
			}
		};
	};

	private void login(final String username, final String enPassword) {

		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		// Sends the Android id, phone name, OS, MyConstants.cid and the password, along with a
		// signature that AppUtils.getSign derives from the username and password.
		httpResult.login(username, AppManagerUtils.getAndroidId(context), 
				AppManagerUtils.getPhoneName(), 
				AppManagerUtils.getPhoneOs(), MyConstants.cid,
				enPassword,
				AppUtils.getSign(username, enPassword));

	}

	// 第三方登陆
	private void authlogin(String openId, String headimgurl, String nickname,
			String sex, String birth, String memberFastAuthType) {

		// Shows a loading dialog and sends the profile fields along with the same device
		// identifiers and cid that password login uses.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.authlogin(openId, headimgurl, nickname, sex, birth,

		memberFastAuthType,
				// 设备信息
				AppManagerUtils.getAndroidId(context),
				AppManagerUtils.getPhoneName(), AppManagerUtils.getPhoneOs(),
				MyConstants.cid);

	}

}
