/*
 * Common base for the app's screens. On creation each screen registers itself with the shared
 * BaseApplication list and removes itself in onDestroy, so the application can later finish
 * screens in bulk. It also hides the soft keyboard when a touch lands where BaseUtils says it
 * should. It adds toast helpers and startActivity overloads that all add NEW_TASK and CLEAR_TOP,
 * and optionally string extras and an action.
 */
package com.zenralix.awuyoupin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ab.activity.AbActivity;
import com.zenralix.awuyoupin.utils.BaseUtils;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AbActivity {
	/**
	 * Set only after super.onCreate, so subclasses can use it from their own onCreate and init,
	 * but not before that.
	 */
	protected BaseActivity context = null;
	protected int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every live screen is tracked so exit() and exitToMain() can finish it later; onDestroy drops it.
		BaseApplication.getInstance().add(this);
		context = this;
	}

	/**
	 * Subclasses call this themselves after setContentView, since the IOC-annotated views are used
	 * inside it.
	 */
	protected abstract void init();

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked. The event is always passed on afterwards, so hiding the
		// keyboard never swallows the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			View v = getCurrentFocus();
			if (BaseUtils.isShouldHideKeyboard(v, ev)) {
				BaseUtils.hideKeyboard(v.getWindowToken(), this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * An empty default that the subclasses override; their click annotations name this method.
	 */
	public void onClick(View v) {
	}

	/**
	 * Keeps the activity only through a WeakReference, so a handler with queued messages does not
	 * hold it in memory.
	 */
	static class MyHandler<T> extends Handler {
		WeakReference<T> mActivityReference = null;

		public MyHandler(T activity) {
			this.mActivityReference = new WeakReference<T>(activity);
		}

	}

	/**
	 * 显示长toast
	 */
	public void showToastLong(String msg) {
		BaseUtils.showToastLong(this, msg);
	}

	/**
	 * 显示短toast
	 */
	public void showToastShort(String msg) {
		BaseUtils.showToastShort(this, msg);
	}

	/**
	 * 不带参数跳转
	 */
	public void startActivity(Class<?> className, String action) {
		Intent intent = new Intent(this, className);
		// With CLEAR_TOP, if the target is already in the task, the activities above it are
		// finished instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(action);
		startActivity(intent);
	}

	/**
	 * 不带参数跳转
	 */
	public void startActivity(Class<?> className) {
		Intent intent = new Intent(this, className);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 带参数跳转
	 */
	public void startActivity(Class<?> className, String[] flags,
			String[] values) {
		Intent intent = new Intent(this, className);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Extras are paired by index, so values must be at least as long as flags, or values[i]
		// throws. Null or empty flags add no extras.
		if (flags != null && flags.length > 0) {
			for (int i = 0; i < flags.length; i++) {
				intent.putExtra(flags[i], values[i]);
			}
		}
		startActivity(intent);
	}

	/**
	 * 自定义action带参数跳转
	 */
	public void startActivity(Class<?> className, String[] flags,
			String[] values, String action) {
		Intent intent = new Intent(this, className);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (flags != null && flags.length > 0) {
			for (int i = 0; i < flags.length; i++) {
				intent.putExtra(flags[i], values[i]);
				Log.i("test", "test--flags[i]==" + flags[i] + "values[i]=="
						+ values[i]);
			}
		}
		intent.setAction(action);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// 销毁前切换到空布局
		setContentView(R.layout.free_view);
		// Balances the add in onCreate so the registry does not hold screens that are already
		// destroyed.
		BaseApplication.getInstance().removeForList(this);
		super.onDestroy();
	}
}
