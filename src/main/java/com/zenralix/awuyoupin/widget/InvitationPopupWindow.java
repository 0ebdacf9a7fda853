/*
 * Shows a full-screen post menu with collect, share and, for the post's own author, delete
 * actions, built from the popupwindow_invitation layout. The four-argument constructor sets the
 * favorite and ownership flags before init, so the collect label and the delete row reflect them.
 * The two-argument constructor leaves both flags false, and the one-argument constructor skips
 * init entirely. All action rows share the caller's listener, and lifting a finger below the menu
 * block closes the popup.
 */
package com.zenralix.awuyoupin.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;

public class InvitationPopupWindow extends PopupWindow {

	private View menu;
	private Context context = null;
	private View.OnClickListener itemListener;
	private LinearLayout ll_collect, ll_delete, ll_share, ll_pop;
	private TextView collect_or_cancle;
	private View vline1, vline2;
	/**
	 * Boxed flags: passing null for either one in the four-argument constructor throws a
	 * NullPointerException when init unboxes it.
	 */
	private Boolean isFavorite = false;
	private Boolean isMe = false;

	public InvitationPopupWindow(Context context) {
		super(context);
	}

	public InvitationPopupWindow(Context context, View.OnClickListener listener) {
		super(context);
		this.context = context;

		this.itemListener = listener;

		init();
	}

	public InvitationPopupWindow(Context context, View.OnClickListener listener,
			Boolean isFavorite, Boolean isMe) {
		super(context);
		this.context = context;
		this.isFavorite = isFavorite;
		this.isMe = isMe;
		this.itemListener = listener;
		init();
	}

	private void init() {
		menu = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_invitation, null);
		ll_pop = (LinearLayout) menu.findViewById(R.id.ll_pop_invitation);
		ll_collect = (LinearLayout) menu
				.findViewById(R.id.ll_collect_invitation);
		ll_share = (LinearLayout) menu.findViewById(R.id.ll_share_invitation);
		ll_delete = (LinearLayout) menu.findViewById(R.id.ll_delete_invitation);
		vline2 = menu.findViewById(R.id.vline2);
		vline1 = menu.findViewById(R.id.vline1);
		collect_or_cancle = (TextView) menu
				.findViewById(R.id.tv_invitation_collect);
		// A post already in favorites offers to remove it, otherwise it offers to add it.
		if (isFavorite) {
			collect_or_cancle.setText("取消收藏");
		} else {
			collect_or_cancle.setText("收藏帖子");
		}
		// Only the author sees the delete row and the divider above it; for anyone else both are
		// removed from layout and the row is made unclickable.
		if (isMe) {
			ll_delete.setVisibility(View.VISIBLE);
			vline2.setVisibility(View.VISIBLE);
		} else {
			ll_delete.setVisibility(View.GONE);
			vline2.setVisibility(View.GONE);
			ll_delete.setClickable(false);
		}
		ll_collect.setOnClickListener(itemListener);
		ll_share.setOnClickListener(itemListener);
		// The listener is attached even when the row is GONE, but a GONE view receives no touches.
		ll_delete.setOnClickListener(itemListener);
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// The backdrop is fully transparent, unlike the dimmed backdrop of the other popups.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		menu.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Finding its own id returns ll_pop itself, so this is the menu block's height.
				// With a block 300 pixels tall, lifting at y 350 dismisses.
				int height = ll_pop.findViewById(R.id.ll_pop_invitation)
						.getHeight();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				return true;
			}

		});
	}

	public void setItemListener(View.OnClickListener itemListener) {
		this.itemListener = itemListener;
	}

}
