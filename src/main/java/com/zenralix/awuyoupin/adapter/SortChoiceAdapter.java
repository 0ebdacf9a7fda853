/*
 * Lists sort options and highlights the one whose value equals sortWay with pink text on the app
 * background colour, drawing the rest in dark text on white. setLocalList replaces the options and
 * selects the first one. setSortWay changes the selection and redraws, and getSortWay reports it.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.Option;

import java.util.List;

public class SortChoiceAdapter extends MyBaseAdapter{

	private String sortWay = "";
	
	public SortChoiceAdapter(Context context) {
		super(context);

	}
	
	/**
	 * 设置新数据集
	 * @param list
	 */
	public void setLocalList(List<Option> list) { 
		objects.clear();
		objects.addAll(list);
        // The first option becomes the selection, so the list must hold at least one element or
        // get(0) throws.
        sortWay = list.get(0).getValue();
        notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		super.getView(position, convertView, parent);
		ViewHold viewHold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class_choice, null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		Option option = (Option) objects.get(position);
		if (option != null) {
			viewHold.category.setText(option.getText());
			// Matching is by option value, not by position, so two options sharing a value would
			// both be highlighted.
			if (sortWay.equals(option.getValue())) {
				viewHold.category.setTextColor(context.getResources().getColor(R.color.pink));
				viewHold.category.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
			}
			else {
				viewHold.category.setTextColor(context.getResources().getColor(R.color.shallow_black));
				viewHold.category.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}
		return convertView;
	}
	
	class ViewHold {
		TextView category;
		public ViewHold(View view) {
			category = (TextView) view.findViewById(R.id.tv_item_cla_choice);
		}
	}
	
	public String getSortWay() {
		return sortWay;
	}
	
	public void setSortWay(String sortWay) {
		this.sortWay = sortWay;
		notifyDataSetChanged();
	}
}
