/*
 * A hand-drawn vertical picker. onDraw paints the selected item at the vertical centre and up to
 * two neighbours on each side, all shifted together by offset. onTouchEvent turns finger movement
 * into offset. Whenever offset passes half a row, selected moves by one and offset shifts back by
 * a full row, so while dragging away from the ends offset stays within half a row of zero. On
 * release offset snaps to zero and endSelect reports the final item. selecting fires for each
 * change during a move. setData and setDefault never call the listener.
 */
package com.zenralix.awuyoupin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚动选择器：选中项居中高亮，上下各显示两项（灰色）；上下拖动滚动，松手后停在最近的一项并回调endSelect。
 */
public class ScrollerNumberPicker extends View {

	/** 上下各显示的项数 */
	private static final int SIDE_COUNT = 2;

	/**
	 * An empty list means nothing is drawn and touches fall through to View.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();
	/**
	 * This is always a valid index whenever the list is non-empty: setData resets it, setDefault
	 * checks bounds, and drag changes are bounded.
	 */
	private int selected = 0;
	/** 拖动中未满一项的偏移（像素，向下为正） */
	private float offset = 0;
	private float lastY;
	private float itemHeight;
	private Paint selectedPaint;
	private Paint normalPaint;
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The 36dp row height and the 17dp and 15dp text sizes scale with density only, not with
		// the user's font scale.
		itemHeight = 36 * density;
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTextSize(17 * density);
		selectedPaint.setColor(Color.BLACK);
		selectedPaint.setFakeBoldText(true);
		// Copies the selected paint's alignment and anti-aliasing, then overrides size, colour and
		// bold.
		normalPaint = new Paint(selectedPaint);
		normalPaint.setTextSize(15 * density);
		normalPaint.setColor(Color.GRAY);
		normalPaint.setFakeBoldText(false);
	}

	/** 设置数据，选中第一项 */
	public void setData(ArrayList<String> list) {
		// Copying the list means later edits by the caller do not change what is drawn.
		dataList = new ArrayList<String>(list);
		selected = 0;
		offset = 0;
		invalidate();
	}

	/** 直接选中某项，不滚动也不回调 */
	public void setDefault(int index) {
		if (index < 0 || index >= dataList.size()) {
			return;
		}
		selected = index;
		offset = 0;
		invalidate();
	}

	public int getSelected() {
		return selected;
	}

	public String getSelectedText() {
		// Returns "" when there is no data.
		return dataList.isEmpty() ? "" : dataList.get(selected);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		for (int i = -SIDE_COUNT; i <= SIDE_COUNT; i++) {
			int index = selected + i;
			// Near the ends some neighbour slots are left blank; the first item has nothing above
			// it.
			if (index < 0 || index >= dataList.size()) {
				continue;
			}
			Paint paint = i == 0 ? selectedPaint : normalPaint;
			// ascent is negative, so subtracting half of descent+ascent centres the glyphs on the
			// row centre. Rows are itemHeight apart.
			float y = centerY + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(dataList.get(index), centerX, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no data, the view does not consume the touch.
		if (dataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int old = selected;
			// 向下拖动超过半项选上一项，向上拖动超过半项选下一项
			while (offset > itemHeight / 2 && selected > 0) {
				selected--;
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2 && selected < dataList.size() - 1) {
				selected++;
				offset += itemHeight;
			}
			// 两端不再越界拖动
			if ((selected == 0 && offset > 0) || (selected == dataList.size() - 1 && offset < 0)) {
				offset = 0;
			}
			// Fires only when this move changed the index, and reports the new item.
			if (old != selected && onSelectListener != null) {
				onSelectListener.selecting(selected, getSelectedText());
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 停在最近的一项
			offset = 0;
			invalidate();
			// endSelect fires on every up or cancel, even when the selection did not change.
			if (onSelectListener != null) {
				onSelectListener.endSelect(selected, getSelectedText());
			}
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this view.
		return true;
	}

	public interface OnSelectListener {
		/** 滚动结束时选中的项 */
		void endSelect(int id, String text);

		/** 滚动中经过的项 */
		void selecting(int id, String text);
	}
}
