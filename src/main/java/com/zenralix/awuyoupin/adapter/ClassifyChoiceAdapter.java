/*
 * Single-choice list of product categories (AppProductCategoryList). The row whose
 * productCategoryId equals id is drawn in pink on the app background, and every other row in dark
 * text on white. setLocalList replaces the items, and setId moves the highlight and refreshes.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppProductCategoryList;

import java.util.List;

public class ClassifyChoiceAdapter extends MyBaseAdapter {
	/**
	 * Starts at 0, so no row is highlighted before setId unless a category's id is 0.
	 */
	private long id = 0;

	
	public ClassifyChoiceAdapter(Context context) {
		super(context);
	}

	public void setLocalList(List<AppProductCategoryList> list) {
		objects.clear();
		objects.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class_choice, null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		AppProductCategoryList productCategory = (AppProductCategoryList) objects.get(position);
		if (productCategory!=null) {
			viewHold.category.setText(productCategory.getName());
			// Both branches set text and background colour, so a recycled row never keeps an old
			// highlight.
			if(id == productCategory.getProductCategoryId()){
				viewHold.category.setTextColor(context.getResources().getColor(R.color.pink));
				viewHold.category.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
			}else{
				viewHold.category.setTextColor(context.getResources().getColor(R.color.shallow_black));
				viewHold.category.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}
		return convertView;
	}

	class ViewHold {
		public TextView category;

		public ViewHold(View view) {
			this.category = (TextView) view.findViewById(R.id.tv_item_cla_choice);
		}
	}

	public long getId() {
		return id;
	}

	/**
	 * Refreshing right away redraws every row, so the highlight moves to the new match at once.
	 */
	public void setId(long id) {
		this.id = id;
		notifyDataSetChanged();
	}
}
