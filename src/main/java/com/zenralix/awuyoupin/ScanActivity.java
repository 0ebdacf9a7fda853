package com.zenralix.awuyoupin;

import android.app.Activity;
import android.os.Bundle;

/**
 * 扫描二维码，结果以"scanResult"(bean.ScanResult)返回。
 * 这里没有摄像头可用，所以直接以RESULT_CANCELED返回，调用方按取消处理。
 */
public class ScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
