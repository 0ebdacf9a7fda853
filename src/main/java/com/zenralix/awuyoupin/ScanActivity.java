/*
 * Takes a photo with the camera app, decodes a QR code from it with ZXing, and asks the server
 * what the code refers to. onCreate presets RESULT_CANCELED and launches the capture into a fixed
 * file. onActivityResult decodes the photo's pixels and calls HttpResult.scanCode, whose reply
 * comes back on handler. Only a successful ScanResultEntity replaces the preset result. A
 * cancelled camera finishes silently, while decode and server failures show a toast first.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenralix.awuyoupin.entries.ScanResultEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.FileCache;

import java.io.File;

/**
 * 扫描二维码，结果以"scanResult"(bean.ScanResult)返回。
 * 用相机拍照，识别照片里的二维码，再向服务器查询；没有二维码或服务器不认识时提示并以RESULT_CANCELED返回。
 */
public class ScanActivity extends Activity {
	/**
	 * Fixed shared-storage file that the camera writes into; each scan overwrites the previous
	 * photo.
	 */
	private File file = new File(Environment.getExternalStorageDirectory(), "scan.jpg");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that every finish before a successful reply, including a cancelled camera,
		// reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera saves the full image to this file instead of returning it
		// in the result intent, which is why onActivityResult reads the file and ignores data.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(camera, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		try {
			// 照片读不出时 bm 为 null, 与没有二维码一样提示
			Bitmap bm = FileCache.getLoacalBitmap(file.getPath());
			int w = bm.getWidth(), h = bm.getHeight();
			// One ARGB int per pixel in rows of width w; for example, a 1000x800 photo needs
			// 800,000 ints.
			int[] pixels = new int[w * h];
			bm.getPixels(pixels, 0, w, 0, 0, w, h);
			// decode throws when it finds no QR code, which lands in the catch below.
			String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels)))).getText();
			// The server reply arrives on handler, which finishes the activity; this branch
			// returns without finishing.
			new HttpResult(this, handler, HttpConstant.STR_DIALOG_MSG).scanCode(code);
		} catch (Exception e) {
			AppUtils.showToast(this, "未识别到二维码");
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any obj that is not a ScanResultEntity is treated like a failed connection.
			ScanResultEntity entity = msg.obj instanceof ScanResultEntity ? (ScanResultEntity) msg.obj : null;
			if (entity != null && entity.isSuccess()) {
				setResult(RESULT_OK, new Intent().putExtra("scanResult", entity.getScanResult()));
			} else {
				// A code the server rejects shows the server's message, and a missing entity shows
				// the generic connection error.
				AppUtils.showToast(ScanActivity.this, entity != null ? entity.getMsg() : HttpConstant.STR_NET_CONN_ERROR);
			}
			finish();
		}
	};
}
