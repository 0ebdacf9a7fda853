/*
 * A ProgressDialog that shows a message in a custom loading layout inside a 150 dp square window,
 * and ignores dismiss once the owning Activity is finishing.
 */
package com.zenralix.awuyoupin.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.utils.DensityUtil;

public class SafeProgressDialog extends ProgressDialog {

	Activity mParentActivity;
	private String dialogMessage;

	public SafeProgressDialog(Context context) {
		super(context);
		// The context must be an Activity; any other Context type fails this cast with a
		// ClassCastException.
		mParentActivity = (Activity) context;
	}

	public SafeProgressDialog(Context context, String dialogMessage) {
		super(context);
		this.mParentActivity = (Activity) context;
		this.dialogMessage = dialogMessage;
	}

	/**
	 * Takes effect only before onCreate copies the text into the layout, which happens when the
	 * dialog is first shown.
	 */
	public void setDialogMessage(String dialogMessage){
		this.dialogMessage=dialogMessage;
	}
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.dialog_loading);
		 TextView tv=(TextView) findViewById(R.id.tv_loading);
		 tv.setText(dialogMessage);
		 
		 Window window = getWindow();
		 WindowManager.LayoutParams params = window.getAttributes();
		 params.height = DensityUtil.dip2px(mParentActivity, 150.0F);
		 params.width = DensityUtil.dip2px(mParentActivity, 150.0F);
		 window.setAttributes(params);
	 }
	
	@Override
	public void dismiss() {
		// A null or finishing Activity makes dismiss a no-op.
		if (mParentActivity == null || mParentActivity.isFinishing()) {
			return;
		}
		super.dismiss();
	}

}
