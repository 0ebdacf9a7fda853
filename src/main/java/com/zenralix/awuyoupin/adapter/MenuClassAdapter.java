/*
 * Draws one column of a category picker, styled by listState: 1 for the first-level column, 2 for
 * the second. Both styles colour the text of the row at selectPosition with bg_head. Level one
 * also switches the row background between white and bg_page, while level two colours the vline3
 * divider instead. Selection is set either by position or by matching an option's value against an
 * id, and loading a list through setLocalList resets it to the first row. isTwo, selectParent and
 * type are only stored here and returned to the caller.
 */
package com.zenralix.awuyoupin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.BaseBean;
import com.zenralix.awuyoupin.bean.OptionsBean;

import java.util.List;

/**
 * @ClassName MenuClassAdapter 分类选择列表adapter
 */
@SuppressLint("InflateParams")
public class MenuClassAdapter extends MyBaseAdapter {

	/**
	 * Holder of the row bound most recently; it is reassigned on every getView call.
	 */
	private Holder holder;

	/**
	 * Values other than 1 or 2 skip both styling branches, so only the text is set.
	 */
	private int listState = 1;// 用于选择是一级列表还是二级类型
	private int selectPosition = 0;// 选中的position
	private boolean isTwo = false;// 是否是二级
	private int selectParent = 0;
	private int type = -1;

	/*
	 * listState 为 1 则是一级列表, 为 2 则是二级列表
	 */
	public MenuClassAdapter(Context context, int listState) {
		super(context);
		this.listState = listState;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_popup_class, null);
			holder = new Holder();
			holder.vline3 = convertView.findViewById(R.id.vline3);
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.rl_list_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_list_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Colours are set in both branches because a reused view may carry the highlight of a row
		// that was selected before.
		if (listState == 1) {
			holder.vline3.setBackgroundColor(context.getResources().getColor(
					R.color.line_color));
			if (selectPosition == position) {
				holder.tv_goods_name.setTextColor(context.getResources().getColor(
						R.color.bg_head));
				holder.rl_list_item.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			} else {
				holder.tv_goods_name.setTextColor(context.getResources().getColor(
						R.color.text_black));
				holder.rl_list_item.setBackgroundColor(context.getResources().getColor(
						R.color.bg_page));
			}

		} else if (listState == 2) {
			if (selectPosition == position) {
				holder.vline3.setBackgroundColor(context.getResources().getColor(
						R.color.bg_head));
				holder.tv_goods_name.setTextColor(context.getResources().getColor(
						R.color.bg_head));
			} else {
				holder.vline3.setBackgroundColor(context.getResources().getColor(
						R.color.line_color));
				holder.tv_goods_name.setTextColor(context.getResources().getColor(
						R.color.text_black));
			}
		}
		OptionsBean menuBean = (OptionsBean) getItem(position);
		holder.tv_goods_name.setText(menuBean.getText());
		return convertView;
	}

	/*
	 * 设置默认选中的item
	 */
	public boolean setSelectPosition(String id) {
		// Compares the id with value + "", so a value of 12 matches the id "12". Only the first
		// match is used, and when nothing matches the previous selection stays. The list is
		// redrawn and the method returns false in every case.
		for (int i = 0; i < objects.size(); i++) {
			OptionsBean option = (OptionsBean) objects.get(i);
			if (id.equals(option.getValue() + "")) {
				selectPosition = i;
				break;
			}
		}
		notifyDataSetChanged();
		return false;
	}

	/**
	 * 返回选中的位置
	 * 
	 * @return
	 */
	public int getSelectPosition() {
		return selectPosition;
	}

	/*
	 * 设置选中项
	 * 
	 * @param selectPosition
	 */
	public void setSelectPosition(int selectPosition) {
		// No bounds check is made; an index past the end highlights no row.
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

	class Holder {
		public TextView tv_goods_name;// 名称
		public View vline3;
		public RelativeLayout rl_list_item;
	}

	public void setTwo(boolean isTwo) {
		this.isTwo = isTwo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void setLocalList(List<? extends BaseBean> listContent,
			boolean isUpdate) {
		// Reset so that an index from the previous list does not carry over to the new one.
		selectPosition = 0;
		super.setLocalList(listContent, isUpdate);
	}

	public boolean isTwo() {
		return isTwo;
	}

	public int getSelectParent() {
		return selectParent;
	}

	public void setSelectParent(int selectParent) {
		this.selectParent = selectParent;
	}

}
