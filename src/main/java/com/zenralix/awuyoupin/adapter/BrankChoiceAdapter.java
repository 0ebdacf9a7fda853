/*
 * Single-choice list of brands (AppBrand) where the row whose brandId equals id is drawn in pink
 * on the page background and every other row in dark text on white. setLocalList replaces the
 * items, and setId moves the highlight and refreshes.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppBrand;

import java.util.List;

public class BrankChoiceAdapter extends MyBaseAdapter {
	/**
	 * Starts at 0, so no row is highlighted before setId unless a brand's id is 0.
	 */
	private long id;


	public BrankChoiceAdapter(Context context) {
		super(context);
	}

	public void setLocalList(List<AppBrand> list) {
		objects.clear();
		objects.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		super.getView(position, convertView, parent);
		ViewHold viewHold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class_choice, null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		AppBrand appBrand = (AppBrand) objects.get(position);
		if (appBrand!=null) {
			viewHold.category.setText(appBrand.getName());
			// Both branches set text and background colour, so a recycled row never keeps an old
			// highlight.
			if(id == appBrand.getBrandId()){
				viewHold.category.setTextColor(context.getResources().getColor(R.color.pink));
				viewHold.category.setBackgroundColor(context.getResources().getColor(R.color.bg_page));
			}else{
				viewHold.category.setTextColor(context.getResources().getColor(R.color.shallow_black));
				viewHold.category.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}
		return convertView;
	}

	class ViewHold {
		TextView category;

		public ViewHold(View view) {
			this.category = (TextView) view.findViewById(R.id.tv_item_cla_choice);
		}
	}

	public long getId() {
		return id;
	}

	/**
	 * Refreshing right away redraws the rows, so the highlight moves to the new match in the same
	 * frame.
	 */
	public void setId(long id) {
		this.id = id;
		notifyDataSetChanged();
	}
}
