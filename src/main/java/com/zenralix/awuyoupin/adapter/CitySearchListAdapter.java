/*
 * Shows each OptionsBean's text as one row of a city search list, reusing recycled rows.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.OptionsBean;

/**
 * 城市搜索结果列表，每行显示城市名。
 */
public class CitySearchListAdapter extends MyBaseAdapter {

	public CitySearchListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cityName;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_list, null);
			cityName = (TextView) convertView.findViewById(R.id.tv_name);
			// The tag holds the TextView itself, so recycled rows skip findViewById.
			convertView.setTag(cityName);
		} else {
			cityName = (TextView) convertView.getTag();
		}
		// Items must be OptionsBean; any other type in the list throws ClassCastException here.
		cityName.setText(((OptionsBean) getItem(position)).getText());
		return convertView;
	}
}
