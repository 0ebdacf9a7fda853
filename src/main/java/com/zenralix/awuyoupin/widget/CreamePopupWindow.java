/*
 * Shows a full-screen bottom menu for choosing a photo source: album, camera or cancel. The
 * two-argument constructor stores the context and listener and then calls init; the one-argument
 * constructor leaves the popup empty. The album and camera rows share the caller's listener,
 * cancel dismisses, and a finger lifted below the rows closes the popup.
 */
package com.zenralix.awuyoupin.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenralix.awuyoupin.R;

public class CreamePopupWindow extends PopupWindow{

	private View menu;
	private Context context = null;
	private View.OnClickListener itemListener;
	private RelativeLayout btn_album,btn_cancal,btn_creame;
	
	public CreamePopupWindow(Context context){
		super(context);
	}
	
	public CreamePopupWindow(Context context,View.OnClickListener listener){
		super(context);
		this.context = context;
		this.itemListener = listener;
		init();
	}
	
	private void init(){
		menu = LayoutInflater.from(context).inflate(R.layout.popup_creame, null);
		btn_album = (RelativeLayout) menu.findViewById(R.id.btn_from_album);
		btn_creame = (RelativeLayout) menu.findViewById(R.id.btn_from_creame);
		btn_cancal = (RelativeLayout) menu.findViewById(R.id.btn_cancel);
		btn_cancal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Both rows get the same listener, so the caller must tell them apart by view id;
		// setItemListener after construction does not reach these rows.
		btn_album.setOnClickListener(itemListener);
		btn_creame.setOnClickListener(itemListener);
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.anim_menu_bottombar);
		setBackgroundDrawable(new ColorDrawable(0x50000000));
		menu.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The menu area is treated as three button heights plus 20 pixels: with a
				// 150-pixel camera row the limit is 470, so lifting at y 500 dismisses and lifting
				// at y 400 does not.
				int height = btn_creame.findViewById(R.id.btn_from_creame).getHeight()*3+20;
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
		            if(y>height){
		            	dismiss();
		            } 
		        }   
		        // Every touch on the root is consumed, including the down and move events that
		        // never dismiss.
		        return true;
			}

		});
	}
	
	public void setItemListener(View.OnClickListener itemListener){
		this.itemListener = itemListener;
	}
	
	
}
