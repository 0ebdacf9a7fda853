/*
 * A full-screen popup over a translucent dark background that offers two rows, taking a camera
 * photo and picking a photo, plus a cancel button. The caller's click listener receives both row
 * clicks and must tell them apart by view. Cancel, or a touch release that reaches the root view,
 * closes the popup. Only the two-argument constructor inflates content.
 */
package com.zenralix.awuyoupin.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenralix.awuyoupin.R;

public class SelectHeadImagPopupWindow extends PopupWindow {

	private Button cancle;
	private LinearLayout ll_select_photo, ll_take_camera;
	private View menu;
	private Context context;
	private View.OnClickListener itemListener;
	
	/**
	 * init is not called here, so the popup has no content and setItemListener only stores the
	 * listener.
	 */
	public SelectHeadImagPopupWindow(Context context) {
		super(context);
	}
	
	public SelectHeadImagPopupWindow(Context context,
			View.OnClickListener itemListener) {
		super(context);
		this.context = context;
		this.itemListener = itemListener;
		init();
	}

	private void init() {
		menu = LayoutInflater.from(context).inflate(R.layout.head_set_dialog,
				null);
		ll_take_camera = (LinearLayout) menu.findViewById(R.id.ll_camera_take);
		ll_select_photo = (LinearLayout) menu.findViewById(R.id.ll_select_photo);
		cancle = (Button) menu.findViewById(R.id.bt_select_cancel);		
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectHeadImagPopupWindow.this.dismiss();
			}
		});
		// setItemListener binds these rows again.
		ll_take_camera.setOnClickListener(itemListener);
		ll_select_photo.setOnClickListener(itemListener);
		this.setContentView(menu);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// ARGB colour: black with alpha 0x50, so the screen behind stays partly visible.
		this.setBackgroundDrawable(new ColorDrawable(0x50000000));
		
		// The root consumes every touch it receives and dismisses on release; clicks taken by the
		// rows or the cancel button are handled there instead.
		menu.setOnTouchListener(new View.OnTouchListener() {		
			public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP  ) {
				SelectHeadImagPopupWindow.this.dismiss();
				}
			return true;
			}
		});
	}
	
	public void setItemListener(View.OnClickListener itemListener){
		this.itemListener = itemListener;
		// The null check covers the one-argument constructor, where no row views exist.
		if (ll_take_camera != null) {
			ll_take_camera.setOnClickListener(itemListener);
			ll_select_photo.setOnClickListener(itemListener);
		}
	}

}
