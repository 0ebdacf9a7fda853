/*
 * Shows point-bill entries (AppBill) with their reason, a signed amount and an icon chosen by bill
 * type. setLocalList replaces the whole list, which is what lets BillDayAdapter feed a different
 * day into the same instance when a row is recycled.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppBill;

import java.util.List;

public class BillListAdapter extends MyBaseAdapter {

	public BillListAdapter(Context context) {
		super(context);
	}
	
	public void setLocalList(List<AppBill> appBills) {
		// Clearing first makes this a replace rather than an append; a null list throws at addAll
		// after the old items are already gone.
		objects.clear();
		objects.addAll(appBills);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_list, null);
			viewHodle = new ViewHodle();
			viewHodle.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			viewHodle.tv_item_bill = (TextView) convertView.findViewById(R.id.tv_item_bill);
			viewHodle.iv_item_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		AppBill appBill = (AppBill) objects.get(position);
		if(appBill!=null){
			//支出
			if("expenditure".equals(appBill.getBillType())){
				viewHodle.tv_item_name.setText(appBill.getReason());
				viewHodle.tv_item_bill.setText("-"+appBill.getPoint());
				viewHodle.iv_item_icon.setImageResource(R.drawable.bill_extend);
			}else if("income".equals(appBill.getBillType())){//收入
				viewHodle.tv_item_name.setText(appBill.getReason());
				viewHodle.iv_item_icon.setImageResource(R.drawable.bill_income);
				viewHodle.tv_item_bill.setText("+"+appBill.getPoint());
			}
		}
		return convertView;
	}

	class ViewHodle {
		public TextView tv_item_name, tv_item_bill;
		public ImageView iv_item_icon;
	}

	

}
