/*
 * Shows bills grouped by day. Each row holds a day label and a non-scrolling nested list driven by
 * its own BillListAdapter. setLocalList appends AppDayBill items and refreshes, and getView hands
 * each day's AppBill list to the nested adapter of the row that shows it.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppDayBill;
import com.zenralix.awuyoupin.widget.MyListViewNoScroll;

import java.util.List;

public class BillDayAdapter extends MyBaseAdapter {

	public BillDayAdapter(Context context) {
		super(context);
	}

	public void setLocalList(List<AppDayBill> dayBills) {
		objects.addAll(dayBills);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bill_string, null);
			viewHodle = new ViewHodle();
			viewHodle.tv_item_text = (TextView) convertView
					.findViewById(R.id.tv_item_text);
			viewHodle.lv_list = (MyListViewNoScroll) convertView
					.findViewById(R.id.lv_list);
			// One nested adapter per inflated row; on recycle it is reused, and its setLocalList
			// clears before adding, so no bills of the previous day remain.
			viewHodle.lv_list.setAdapter(new BillListAdapter(context));
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		AppDayBill appDayBill = (AppDayBill) objects.get(position);
		if (appDayBill != null) {
			String day = appDayBill.getDay();
			// The day string is split on dashes and the third part labels the row, so "a-b-c" with
			// week "W" shows "c日-W". A string with fewer than three parts throws here.
			String[] split = day.split("-");
			viewHodle.tv_item_text.setText(split[2]+"日-"+appDayBill.getWeek());
			BillListAdapter adapter = (BillListAdapter) viewHodle.lv_list.getAdapter();
			adapter.setLocalList(appDayBill.getAppBills());
		}
		return convertView;
	}

	class ViewHodle {
		public TextView tv_item_text;
		public MyListViewNoScroll lv_list;
	}

}
