/*
 * Static helpers for toasts, hiding the soft keyboard, confirm dialogs, empty and failure views,
 * dialing, the version code and the current year and month. No dialog helper returns the user's
 * choice. Instead, each button press or cancel posts a Message to the caller's Handler, so the
 * caller's handleMessage must switch on DIALOG_OK, DIALOG_CANCEL or its own what code. The
 * bill-date picker also sends a Message, with the year and month in arg1 and arg2. A message
 * argument that is null or blank is treated as "no message" through StringUtil.isNull.
 */
package com.zenralix.awuyoupin.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

/**
 * 常用界面工具：提示、对话框、键盘
 * 对话框通过调用方的 Handler 回传结果：确定 what=255，取消 what=256
 */
public class BaseUtils {
	/**
	 * These are the what codes posted to caller Handlers. A custom what passed to
	 * showMessageOrderDialog must differ from DIALOG_CANCEL, or the caller cannot tell OK from
	 * cancel.
	 */
	public static final int DIALOG_OK = 255;
	public static final int DIALOG_CANCEL = 256;

	public static void showToastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 触摸点是否在当前获得焦点的输入框之外
	 */
	public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Only an EditText can ask for the keyboard to be hidden; any other view returns false.
		// The view's window position is compared with event.getX/getY, so the event must carry
		// window coordinates. The bounds are strict: with left 10 and width 100, x 50 is inside,
		// while x 10 and x 110 both count as outside.
		if (v instanceof EditText) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			return !(event.getX() > left && event.getX() < left + v.getWidth()
					&& event.getY() > top && event.getY() < top + v.getHeight());
		}
		return false;
	}

	public static void hideKeyboard(IBinder token, Context context) {
		// A null token means no focused window, and nothing is done. HIDE_NOT_ALWAYS keeps a
		// keyboard that the user opened explicitly.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 只有确定按钮的对话框（不可取消）
	 */
	public static void showMessageDialog(Context context, final Handler handler, String title, String ok) {
		// The dialog is not cancelable, so back and outside touches do nothing, and DIALOG_OK is
		// the only message this dialog can ever post.
		new AlertDialog.Builder(context).setTitle(title).setCancelable(false)
				.setPositiveButton(ok, sender(handler, DIALOG_OK)).show();
	}

	public static void showMessageDialog(Context context, Handler handler, String title, String ok, String cancel) {
		// A null msg gives a title-only dialog. The cancel button posts DIALOG_CANCEL.
		showMessageDialog(context, handler, title, null, ok, cancel);
	}

	public static void showMessageDialog(Context context, Handler handler, String title, String msg,
			String ok, String cancel) {
		showMessageOrderDialog(context, handler, title, msg, ok, cancel, DIALOG_OK);
	}

	/**
	 * 确定时发送指定的 what，取消时发送 256
	 */
	public static void showMessageOrderDialog(Context context, Handler handler, String title, String msg,
			String ok, String cancel, int what) {
		// OK posts the caller's what. The cancel button posts DIALOG_CANCEL.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setPositiveButton(ok, sender(handler, what))
				.setNegativeButton(cancel, sender(handler, DIALOG_CANCEL));
		if (!StringUtil.isNull(msg)) {
			builder.setMessage(msg);
		}
		// Back or an outside touch also posts DIALOG_CANCEL. A button press dismisses the dialog
		// without calling onCancel, so each dismissal posts exactly one message.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.sendEmptyMessage(DIALOG_CANCEL);
			}
		});
		builder.show();
	}

	/**
	 * The which argument is ignored, so the listener posts the same what from whichever button it
	 * is attached to.
	 */
	private static DialogInterface.OnClickListener sender(final Handler handler, final int what) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(what);
			}
		};
	}

	/**
	 * 有数据时显示内容，否则显示空白提示
	 */
	public static void showNoMessage(View content, View empty, int size) {
		// size is the number of items. Zero or a negative value hides content and shows the empty
		// view.
		if (size > 0) {
			content.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求失败时，没有已显示的数据才显示失败提示
	 */
	public static void showFailMessage(View failView, int size) {
		// If data is already on screen (size > 0), a failed refresh keeps that data and the fail
		// view stays hidden.
		failView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 确认后拨打电话
	 */
	public static void showTelDialog(final Context context, final String phone) {
		// Cancel only dismisses. ACTION_DIAL opens the dialer with the number filled in but does
		// not place the call.
		new AlertDialog.Builder(context).setTitle("拨打电话").setMessage(phone)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				}).setNegativeButton("取消", null).show();
	}

	public static int getVersionCode(Context context) {
		try {
			// Returns 0 when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getCurrentYear() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	/**
	 * 当前月份（不补零）
	 */
	public static String getCurrentMonth() {
		// Calendar.MONTH counts from zero, so 1 is added: March gives "3".
		return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	/**
	 * 选择账单年月，回传 what=255, arg1=年, arg2=月
	 */
	public static void selectBillDate(Context context, final Handler handler) {
		// The picker opens on day 1 of the current month. Only the year and month are sent back.
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear counts from zero, so June 2015 arrives as arg1 = 2015, arg2 = 6.
				handler.sendMessage(handler.obtainMessage(DIALOG_OK, year, monthOfYear + 1));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).show();
	}
}
