/*
 * A full-screen share popup with four share icons and a cancel text, drawn over a translucent dark
 * background. Clicks on any icon go to one caller-supplied listener, which must tell them apart by
 * view. Cancel, or a touch release below the share panel, closes the popup. Only the two-argument
 * constructor inflates content.
 */
package com.zenralix.awuyoupin.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;

public class SharePopupWindow extends PopupWindow {

	private TextView cancle;
	private LinearLayout ll_share;
	private ImageView share_friend,share_qq,share_qq_show,share_weichat;
	private View menu;
	private Context context = null;
	private View.OnClickListener itemListener;

	/**
	 * init is not called here, so the popup has no content and setItemListener only stores the
	 * listener.
	 */
	public SharePopupWindow(Context context) {
		super(context);
	}

	public SharePopupWindow(Context context, View.OnClickListener itemListener) {
		super(context);
		this.context = context;
		this.itemListener = itemListener;
		init();
	}

	private void init() {
		menu = LayoutInflater.from(context).inflate(R.layout.lay_share, null);
		ll_share = (LinearLayout) menu.findViewById(R.id.ll_share_detail);
		cancle = (TextView) menu.findViewById(R.id.tv_detail_delete);
		share_friend = (ImageView) menu.findViewById(R.id.iv_share_friend);
		share_qq = (ImageView) menu.findViewById(R.id.iv_share_qq);
		share_qq_show = (ImageView) menu.findViewById(R.id.iv_share_qq_show);
		share_weichat = (ImageView) menu.findViewById(R.id.iv_share_weichat);
	
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharePopupWindow.this.dismiss();
			}
		});
		// setItemListener binds these icons again.
		share_friend.setOnClickListener(itemListener);
		share_qq.setOnClickListener(itemListener);
		share_qq_show.setOnClickListener(itemListener);
		share_weichat.setOnClickListener(itemListener);

		this.setContentView(menu);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x50000000));
		
		menu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			// findViewById checks the view itself first, so this is the height of ll_share.
			int height = SharePopupWindow.this.ll_share.findViewById(R.id.ll_share_detail).getHeight();
			
			// y is measured from the top of menu and compared with the panel height. For a 300 px
			// panel, a release at y 450 closes the popup and one at y 120 keeps it open.
			int y = (int) event.getY();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (y > height) {
					SharePopupWindow.this.dismiss();
				}
				}
			// Every touch on the root is consumed, whether or not it dismisses.
			return true;
			}
		});
	}

	public void setItemListener(View.OnClickListener itemListener) {
		this.itemListener = itemListener;
		// The null check covers the one-argument constructor, where no icon views exist.
		if (share_friend != null) {
			share_friend.setOnClickListener(itemListener);
			share_qq.setOnClickListener(itemListener);
			share_qq_show.setOnClickListener(itemListener);
			share_weichat.setOnClickListener(itemListener);
		}
	}

}
