/*
 * A TextView styled as a count badge: a pink oval background built in code, white 10sp centred
 * text and 3dp side padding. Callers set the count with setText. show, hide and toggle switch only
 * between VISIBLE and GONE.
 */
package com.zenralix.awuyoupin.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;

/**
 * 数量角标：粉色小圆底、白色文字，show/hide/toggle 只改可见性。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		// Delegates to the two-argument constructor so both constructors apply the same styling.
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(context.getResources().getColor(R.color.pink));
		setBackground(bg);
		setTextColor(0xFFFFFFFF);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		int pad = (int) (3 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/** 显示时隐藏，隐藏时显示 */
	public void toggle() {
		// INVISIBLE counts as not shown, so toggle makes the badge VISIBLE.
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}
}
