/*
 * Shows a full-screen city picker popup over a translucent dark backdrop, built from the
 * popup_city layout. The two-argument constructor stores the context and confirm listener, then
 * calls init, which inflates the layout, prepares the picker and wires the buttons. The
 * one-argument constructor skips init and leaves the popup without content. Cancel, or any touch
 * that reaches the root view, dismisses the popup, while the confirm button runs the caller's
 * listener.
 */
package com.zenralix.awuyoupin.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.view.CityPicker;

public class CityPopupWindow extends PopupWindow{

	private View menu;
	private Context context = null;
	private View.OnClickListener itemListener;
	private CityPicker cityPicker;
	private TextView cancle,ensure;
	
	public CityPopupWindow(Context context){
		super(context);
	}
	
	public CityPopupWindow(Context context,View.OnClickListener listener){
		super(context);
		Log.i("test", "test--CityPopupWindow");
		this.context = context;
		this.itemListener = listener;
		init();
	}
	
	private void init(){
		menu = LayoutInflater.from(context).inflate(R.layout.popup_city, null);
		cancle = (TextView) menu.findViewById(R.id.tv_city_cancle);
		ensure = (TextView) menu.findViewById(R.id.tv_city_eusure);
		cityPicker = (CityPicker) menu.findViewById(R.id.cp_citypicker);
		cityPicker.initAddressinfo(-1);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The listener is read from the field at this moment, so a later setItemListener call
		// changes only the field and does not rewire this button.
		ensure.setOnClickListener(itemListener);
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.anim_menu_bottombar);
		setBackgroundDrawable(new ColorDrawable(0x50000000));
		// Touches that no child consumes fall through to the root and close the popup; returning
		// true consumes them.
		menu.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}

		});
	}
	
	public void setItemListener(View.OnClickListener itemListener){
		this.itemListener = itemListener;
	}
	
	
}
