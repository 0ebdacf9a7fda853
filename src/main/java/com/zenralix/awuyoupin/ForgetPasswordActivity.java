/*
 * Resets a forgotten password with an SMS code. Tapping send validates the phone number and
 * requests a code of type "forgetpassword". A successful reply hides the send label and starts a
 * 60-second countdown that brings the label back when it ends. Tapping submit runs canRepasswd,
 * which reads every field into the phone, code, passwd and rePasswd fields and validates them.
 * rePasswd then signs the phone number and new password and calls resetPassword, and a successful
 * reply closes the screen.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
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
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.StringUtil;

/**
 * 描述：忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity {

	@AbIocView(id = R.id.tv_send_code, click = "onClick")
	private TextView tv_send_code;
	@AbIocView(id = R.id.tv_name)
	private TextView tv_title;
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(id = R.id.et_register_number)
	private EditText et_register_number;
	@AbIocView(id = R.id.et_register_password)
	private EditText et_register_password;
	@AbIocView(id = R.id.et_register_ensure_password)
	private EditText et_register_ensure_password;
	@AbIocView(id = R.id.et_auth_code)
	private EditText et_code;
	//倒计时
	@AbIocView(id = R.id.tv_count_down)
	private TextView tv_count_down;
	@AbIocView(id = R.id.bt_forget_pass_ensure, click = "onClick")
	private Button submit;
	/**
	 * In seconds; init turns it into a 60000 ms countdown that ticks every 1000 ms.
	 */
	private final int TIME = 60; // 设置时间、用于是否发送验证码
	private boolean isSended = false;
	private TimeCount time = null;
	private boolean isClick = false;
	/**
	 * Filled by canRepasswd and read by the submit branch, so canRepasswd must run before
	 * rePasswd.
	 */
	private String phone = "";
	private String code = "";
	private String passwd = "";
	private String rePasswd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_forget);
		init();
	}

	@Override
	protected void init() {
		tv_title.setText("忘记密码");
		time = new TimeCount(TIME * 1000, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_send_code:
			// This local variable hides the field; the send-code branch never changes the phone
			// field.
			String phone = et_register_number.getText().toString();
			if (!isSended && isPhoneSure(phone)) {
				sendCode(phone);
			}
			
			break;
		case R.id.bt_forget_pass_ensure:
			// canRepasswd also loads the field values that rePasswd is given, and && stops before
			// the request if it fails.
			if (!isClick && canRepasswd()) {
				rePasswd(this.phone,code,passwd);
			}
			break;
		case R.id.bt_back:
			this.finish();
			break;
		}
	}

	/**
	 * 校验手机号
	 * 
	 * @param phone
	 * @return boolean
	 */
	private boolean isPhoneSure(String phone) {
		// A valid number returns without a message. An empty one asks for a number, and anything
		// else asks for a correct number.
		if (StringUtil.isHandset(phone)) {
			return true;
		}
		if (StringUtil.isNull(phone)) {
			showToastShort("请输入手机号");
		} else if (!StringUtil.isHandset(phone)) {
			showToastShort("请输入正确的号码");
		}
		return false;
	}

	/**
	 * 校验密码格式
	 * 
	 * @param passwd
	 * @return boolean
	 */
	private boolean isPasswdSure(String passwd) {
		if (StringUtil.isPassword(passwd)) {
			return true;
		}
		if (!StringUtil.isPassword(passwd)) {
			showToastShort("密码格式为6-20位数字、字符、下划线");
		}
		return false;
	}

	/**
	 * Called only after the server reports that the code was sent.
	 */
	private void sendCodeLocal() {
		tv_send_code.setVisibility(View.GONE);
		tv_count_down.setVisibility(View.VISIBLE);
		if (time != null) {
			time.start();
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * 当倒数完成时 回调onFinish()
		 */
		@Override
		public void onFinish() {
			// Brings back the send label so another code can be requested.
			tv_count_down.setVisibility(View.GONE);
			tv_send_code.setVisibility(View.VISIBLE);
		}

		/**
		 * millisUntilFinished 剩余的时间
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			StringBuffer sb = new StringBuffer();
			sb.append("重新发送");
			sb.append("(");
			// Integer division: 59500 ms left shows 重新发送(59).
			sb.append(millisUntilFinished / 1000);
			sb.append(")");
			tv_count_down.setText(sb.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no tick updates the views after the screen is destroyed.
		if(time!=null){
			time.cancel();
			time=null;
		}
	}

	/**
	 * 判断重置密码时联网所给的参数是否合法
	 * 
	 * @return boolean
	 */
	private boolean canRepasswd() {
		phone = et_register_number.getText().toString();
		code = et_code.getText().toString();
		passwd = et_register_password.getText().toString();
		rePasswd = et_register_ensure_password.getText().toString();
		// Each failing check shows its own message. && stops at the first failure, but the code
		// and match checks below still run, so two messages can appear: an invalid password with
		// an empty code shows the format message and then the code prompt.
		if (isPhoneSure(phone) && isPasswdSure(passwd) && isPasswdSure(rePasswd) && rePasswd.equals(passwd)
				&& !StringUtil.isNull(code)) {
			return true;
		}
		if (StringUtil.isNull(code)) {
			showToast("请输入验证码");
		} else if (!rePasswd.equals(passwd)) {
			showToast("两次输入的密码不一致");
		}
		return false;
	}

	/**
	 * 重置密码
	 * 
	 * @param phone
	 * @param verifCode
	 * @param newPassword
	 * @return void
	 */
	private void rePasswd(String phone, String verifCode, String newPassword) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		//根据手机号和新密码生成签名
		String sign = AppUtils.getSign(phone, newPassword);
		httpResult.resetPassword(phone, verifCode, newPassword, sign);
	}

	private void sendCode(String phone) {
		//获取验证码
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.sendCode(phone,"forgetpassword");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_SEND_CODE:
				BaseEntity baseEntry = (BaseEntity) msg.obj;
				// The server message is always shown, and only success starts the local countdown.
				AppUtils.showToast(context, baseEntry.getMsg());
				if (baseEntry.isSuccess()) {
					sendCodeLocal();
				}
				break;
			case HttpConstant.URL_REPASSWD:
				BaseEntity entity = (BaseEntity) msg.obj;
				// Success closes the screen; a failure only shows the message, so the user can
				// correct the fields and submit again.
				if (entity != null) {
					showToastShort(entity.getMsg());
					if (entity.isSuccess()) {
						finish();
					}
				}
				break;
			}
		}
	};
}
