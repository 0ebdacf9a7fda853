/*
 * Lets the user attach a phone number to the account identified by MyConstants.openId in two
 * steps: request a verification code for the number, then submit the number with that code. Both
 * requests go through HttpResult, which posts its reply to the handler. A successful code reply
 * starts a 60-second countdown that hides the send link until it ends. A successful bind marks the
 * app logged in, saves the returned member, broadcasts "login_sucess_active" and closes the
 * screen.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.entries.LoginEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppManagerUtils;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;

public class BindPhoneActivity extends BaseActivity {

	@AbIocView(id = R.id.tv_name)
	private TextView tv_title;
	@AbIocView(id = R.id.et_register_number)
	private EditText et_register_number;
	@AbIocView(id = R.id.tv_send_code, click = "onClick")
	private TextView tv_send_code;
	@AbIocView(id = R.id.et_auth_code)
	private EditText et_code;
	@AbIocView(id = R.id.tv_count_down)
	private TextView tv_count_down;
	@AbIocView(id = R.id.bt_ensure, click = "onClick")
	private Button submit;
	@AbIocView(id = R.id.bt_back, click = "onClick")
	private Button bt_back;

	private final int TIME = 60;
	private boolean isSended = false;
	/**
	 * Created in init and cancelled and nulled in onDestroy, so every use checks for null in case
	 * the screen is already torn down.
	 */
	private TimeCount time = null;
	/**
	 * phone and code hold the values last captured by canSure; bindMember sends these, while the
	 * send-code branch reads its own local copy of the number.
	 */
	private String phone = "";
	private String code = "";

	public BindPhoneActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);

		init();
	}

	@Override
	protected void init() {
		tv_title.setText("绑定手机号");

		// 60000 ms at 1000 ms intervals gives roughly one onTick per second for a minute before
		// onFinish restores the send link.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_send_code:
			String phone = et_register_number.getText().toString();
			// The code request is made only while isSended is false and the number passes
			// isPhoneSure.
			if (!isSended) {
				if (isPhoneSure(phone)) {
					sendCode(phone);
				}
			}
			break;
		case R.id.bt_ensure:
			// canSure refreshes this.phone and code from the input fields before bindMember reads
			// them.
			if (canSure()) {
				bindMember(MyConstants.openId, this.phone, code);
			}
			break;

		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when StringUtil.isHandset accepts the number. Otherwise it returns false
	 * and shows one toast: an empty entry asks for a number, and any other rejected entry asks for
	 * a correct one.
	 */
	private boolean isPhoneSure(String phone) {
		boolean flag = true;
		if (StringUtil.isHandset(phone)) {
		} else {
			flag = false;
			if (StringUtil.isNull(phone)) {
				showToastShort("请输入手机号");

			} else if (!StringUtil.isHandset(phone)) {
				showToastShort("请输入正确的号码");
			}
		}
		return flag;
	}

	/**
	 * Runs only after the server confirms the code was sent, replacing the send link with the
	 * countdown label.
	 */
	private void sendCodeLocal() {
		tv_send_code.setVisibility(View.GONE);
		tv_count_down.setVisibility(View.VISIBLE);
		if (time != null) {
			time.start();
		}
	}

	// 按钮倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕
			tv_count_down.setVisibility(View.GONE);
			tv_send_code.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程
			StringBuffer sb = new StringBuffer();
			sb.append("重新发送");
			sb.append("(");
			// Integer division drops the fraction, so 59400 ms left is shown as "重新发送(59)".
			sb.append(millisUntilFinished / 1000);
			sb.append(")");
			tv_count_down.setText(sb.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (time != null) {
			// Cancelling stops pending callbacks, so onTick and onFinish no longer touch the views
			// after destruction.
			time.cancel();
			time = null;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_BIND_MEMBER:// 更换绑定手机号
				LoginEntity entity = (LoginEntity) msg.obj;
				// A null reply does nothing. Otherwise the server message is toasted whether the
				// bind succeeded or not.
				if (entity != null) {
					showToastShort(entity.getMsg());
					if (entity.isSuccess()) {
						BaseApplication.isLogin = true;
						AppUtils.saveLoginInfo(context, entity.getAppMember());
						sendBroadcast(new Intent("login_sucess_active"));
						finish();
					}
				}
				break;
			case HttpConstant.URL_SEND_CODE:// 发送验证码
				BaseEntity baseEntry = (BaseEntity) msg.obj;
				AppUtils.showToast(context, baseEntry.getMsg());
				// Only a successful send starts the countdown, so after a failed send the send
				// link stays available.
				if (baseEntry.isSuccess()) {
					sendCodeLocal();
				}
				break;
			}
		};
	};

	private boolean canSure() {
		phone = et_register_number.getText().toString();
		code = et_code.getText().toString();
		boolean sure = false;
		if (isPhoneSure(phone)) {
			if (!StringUtil.isNull(code)) {
				sure = true;
			}
		}
		// This check is separate from the phone check, so an invalid number with an empty code
		// shows both toasts.
		if (StringUtil.isNull(code)) {
			showToast("请输入验证码");
		}
		return sure;
	}

	private void sendCode(String phone) {
		HttpResult result = new HttpResult(context, handler, "加载中...");
		result.sendCode(phone, "bing");
	}

	private void bindMember(String openid, String tel, String verifCode) {
		HttpResult result = new HttpResult(context, handler, "加载中...");
		// The device's Android ID is sent along with openId, number and code.
		result.bindMember(openid, tel, verifCode, AppManagerUtils.getAndroidId(context));
	}
}
