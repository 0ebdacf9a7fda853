package com.zenralix.awuyoupin.wheel;

import android.content.Context;
import android.view.View;

/**
 * The wheel named by OnWheelChangedListener and OnWheelScrollListener; no screen uses it.
 */
public class WheelView extends View {

	/**
	 * A plain View that draws nothing of its own.
	 */
	public WheelView(Context context) {
		super(context);
	}
}
