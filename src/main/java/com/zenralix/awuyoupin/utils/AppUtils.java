/*
 * Collects static helpers shared across screens. Login state is held both in static fields of
 * MyConstants and in shared-preference entries written through OprationSp. saveLoginInfo and
 * clearLoginInfo update the two copies together so they match. Password signatures are MD5 digests
 * of concatenated strings. The date picker and image upload report back by sending a Message to a
 * caller-supplied Handler instead of returning a value.
 */
package com.zenralix.awuyoupin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.awuyoupin.BaseApplication;
import com.zenralix.awuyoupin.BindPhoneActivity;
import com.zenralix.awuyoupin.LoginActivity;
import com.zenralix.awuyoupin.WebViewActivity;
import com.zenralix.awuyoupin.bean.AppAd;
import com.zenralix.awuyoupin.bean.AppMember;
import com.zenralix.awuyoupin.http.HttpConstant;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;

/**
 * 应用级工具：登录信息、签名、广告跳转、日期选择、图片上传
 */
public class AppUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 去登录
	 */
	public static void userLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * 第三方登录后绑定手机号
	 */
	public static void userBindPhone(Context context) {
		context.startActivity(new Intent(context, BindPhoneActivity.class));
	}

	/**
	 * 保存登录信息（BaseApplication.initData 启动时读回）
	 */
	public static void saveLoginInfo(Context context, AppMember member) {
		MyConstants.accessToken = member.getAccessToken();
		MyConstants.nickname = member.getNickname();
		MyConstants.headPortrait = member.getHeadPortrait();
		// Boolean.TRUE.equals maps a null isShop value to false instead of failing on unboxing.
		MyConstants.isShop = Boolean.TRUE.equals(member.getIsShop());
		OprationSp.saveData(context, "isLogin", true);
		OprationSp.saveData(context, "accessToken", MyConstants.accessToken);
		OprationSp.saveData(context, "nickname", MyConstants.nickname);
		OprationSp.saveData(context, "headPortrait", MyConstants.headPortrait);
		OprationSp.saveData(context, "isShop", MyConstants.isShop);
	}

	/**
	 * 退出登录，清除登录信息
	 */
	public static void clearLoginInfo(Context context) {
		// Also clears BaseApplication.isLogin and the in-memory cart count; the cart count has no
		// preference entry written here.
		BaseApplication.isLogin = false;
		MyConstants.accessToken = "";
		MyConstants.nickname = "";
		MyConstants.headPortrait = "";
		MyConstants.isShop = false;
		MyConstants.cart_count = 0;
		OprationSp.saveData(context, "isLogin", false);
		OprationSp.saveData(context, "accessToken", "");
		OprationSp.saveData(context, "nickname", "");
		OprationSp.saveData(context, "headPortrait", "");
		OprationSp.saveData(context, "isShop", false);
	}

	/**
	 * 退出应用
	 */
	public static void exitApp(Activity activity) {
		BaseApplication.getInstance().exit();
	}

	/**
	 * 登录、注册、找回密码的签名：md5(用户名 + 密码)，32位小写十六进制
	 */
	public static String getSign(String user, String password) {
		// Argument order is part of the signature: swapping user and password gives a different
		// digest.
		return md5(user + password);
	}

	/**
	 * 修改密码的签名：md5(新密码 + 旧密码)，32位小写十六进制
	 */
	public static String getRepasswdSign(String newPwd, String oldPwd) {
		return md5(newPwd + oldPwd);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the BigInteger non-negative, and %032x pads with leading zeros. So a
			// digest starting with byte 0x0a still prints as "0a..." and is always 32 characters
			// long.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this only wraps checked
			// exceptions.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 打开广告链接
	 */
	public static void openAd(Context context, AppAd ad) {
		// No screen opens when the ad is null or StringUtil.isNull rejects its URL.
		if (ad == null || StringUtil.isNull(ad.getUrl())) {
			return;
		}
		context.startActivity(new Intent(context, WebViewActivity.class)
				.putExtra(WebViewActivity.HTTP_TITLE, ad.getTitle())
				.putExtra(WebViewActivity.HTTP_URL, ad.getUrl()));
	}

	/**
	 * 选择日期，回传 what=253, obj="yyyy-MM-dd"；type 1 为生日
	 */
	public static void showDateDialog(Context context, final Handler handler, int type) {
		// The picker opens on today's date.
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so it is incremented: month index 2 with day 5
				// formats as "-03-05". Locale.US keeps the digits ASCII whatever the device
				// locale.
				handler.sendMessage(handler.obtainMessage(253,
						String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth)));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 显示邀请二维码及邀请码
	 */
	public static void showDimensionCode(Activity activity, String qrCodePath, String qrCode) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 200dp is converted to pixels for the current screen density, giving a square image area.
		int size = DensityUtil.dip2px(activity, 200);
		ImageView image = new ImageView(activity);
		layout.addView(image, new LinearLayout.LayoutParams(size, size));
		TextView code = new TextView(activity);
		// A null code shows the label alone.
		code.setText("邀请码：" + (qrCode == null ? "" : qrCode));
		layout.addView(code);
		ImageLoaderUtil.display(qrCodePath, image);
		new AlertDialog.Builder(activity).setTitle("我的二维码").setView(layout)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 上传图片，回传 what=655320, obj=服务器返回的原始内容
	 */
	public static void upLoadImage(final Handler handler, String localPath) {
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// Only the completion callback is used; it forwards the response body unparsed, with the
		// upload URL code as the message what. The progress callbacks are ignored.
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			@Override
			public void onUploadDone(int responseCode, String message) {
				handler.sendMessage(handler.obtainMessage(HttpConstant.URL_UPLOAD_IMAGE, message));
			}

			@Override
			public void onUploadProcess(int uploadSize) {
			}

			@Override
			public void initUpload(int fileSize) {
			}
		});
		// The file is sent under the form field name "pic" to the URL resolved for the same upload
		// code.
		uploadUtil.uploadFile(new File(localPath), "pic", HttpConstant.getURL(HttpConstant.URL_UPLOAD_IMAGE), null);
	}
}
