/*
 * Changes the logged-in user's password from three input fields: the current password, the new one
 * and a confirmation. onClick checks the input locally and sends a request only when all of it
 * passes; otherwise it shows one toast naming the first problem. The server reply comes back
 * through the handler, which shows its message and, on success, closes the screen and calls
 * AppUtils.userLogin with this context.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;

public class AlterPasswdActivity extends BaseActivity {
	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;
	@AbIocView(id = R.id.et_old_passwd)
	private EditText et_old_passwd;
	@AbIocView(id = R.id.et_new_passwd)
	private EditText et_new_passwd;
	@AbIocView(id = R.id.et_comfrim_passwd)
	private EditText et_comfrim_passwd;
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(click = "onClick", id = R.id.bt_sure_repasswd)
	private Button bt_sure_repasswd;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Every reply's message is shown to the user; only a success also leaves the screen.
			case HttpConstant.URL_ALTER_PASSWD:
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				if (baseEntity != null) {
					showToastShort(baseEntity.getMsg());
					if (baseEntity.isSuccess()) {
						// finish only marks the activity to close, so the userLogin call on the
						// next line still runs with this context.
						finish();
						AppUtils.userLogin(context);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_passwd);
		init();
	}

	@Override
	protected void init() {
		tv_head_name.setText(R.string.title_repasswd);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_sure_repasswd:
			String oldPasswd = et_old_passwd.getText().toString();
			String newPasswd = et_new_passwd.getText().toString();
			String comfrimPasswd = et_comfrim_passwd.getText().toString();
			// A request goes out only when all three values pass isPassword and the new value
			// equals the confirmation exactly, which is a case-sensitive equals.
			if (StringUtil.isPassword(oldPasswd)
					&& StringUtil.isPassword(newPasswd)
					&& StringUtil.isPassword(comfrimPasswd)
					&& newPasswd.equals(comfrimPasswd)) {
				alterPasswd(newPasswd, oldPasswd);
			} else {
				// The tests run in order and stop at the first one that is true, so at most one
				// toast appears. The mismatch toast can show only when all three values pass
				// isPassword.
				if (StringUtil.isNull(oldPasswd)) {
					showToastShort("请输入当前登录密码");
				} else if (StringUtil.isNull(newPasswd)) {
					showToastShort("请输入新的登录密码");
				} else if (StringUtil.isNull(comfrimPasswd)) {
					showToastShort("请输入确认密码");
				} else if (!StringUtil.isPassword(oldPasswd)) {
					showToastShort("旧密码格式错误");
				} else if (!StringUtil.isPassword(newPasswd)) {
					showToastShort("新密码格式错误");
				} else if (!StringUtil.isPassword(comfrimPasswd)) {
					showToastShort("确认密码格式错误");
				} else if (!newPasswd.equals(comfrimPasswd)) {
					showToastShort("两次输入的新密码不一致");
				}
			}
			break;
		default:
			break;

		}
	}

	/**
	 * The argument order is new password first, then the current one, and the caller keeps that
	 * order. The sign is computed from the same pair in the same order.
	 */
	private void alterPasswd(String newPassword, String password) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.alterPasswd(MyConstants.accessToken, newPassword, password,
				AppUtils.getRepasswdSign(newPassword, password));
	}

}
