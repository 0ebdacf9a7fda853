/*
 * Binds a list of shipping receivers (AppReceiver) into rows that show consignee, phone and the
 * area name joined to the address, with a radio image marking the default receiver. Rows are
 * disabled as list items. Instead, each row's edit and delete areas post a Message to the
 * inherited handler, and its select area calls the registered MyItemClickListen. The row's
 * position reaches those listeners through view tags that getView rewrites on every bind, so
 * listeners attached once in Holder stay correct after rows are recycled. Both setList overrides
 * hand the data to the base class first and then add one Select entry per loaded item.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppReceiver;

import java.util.ArrayList;

public class AddressAdapter extends MyBaseAdapter {

	private ArrayList<Select> selectStates = new ArrayList<Select>();
	private Holder holder;
	private MyItemClickListen myItemClickListen;

	public interface MyItemClickListen {
		public void onMyItemClickListen(int position);
	}

	public AddressAdapter(Context context) {
		super(context);
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position stops the whole row from taking list clicks, so only
		// the inner edit, delete and select areas react to touches.
		return false;
	}

	@Override
	public ListAdapter setList(ArrayList<Object> defaultList, boolean isCache) {
		super.setList(defaultList, isCache);
		initSelected();
		return null;
	}

	@Override
	public ListAdapter setList(ArrayList<Object> list, Handler netHandler,
			boolean isNetData) {
		super.setList(list, netHandler, isNetData);
		initSelected();
		return null;
	}

	/**
	 * Appends one unselected Select for each item now in objects; an empty list adds nothing, and
	 * the entries are added to whatever selectStates already holds.
	 */
	private void initSelected() {
		if (objects.size() > 0) {
			for (int i = 0; i < objects.size(); i++) {
				selectStates.add(new Select());
			}
		}
	}

	/**
	 * Per-row selection flag, false until something sets it.
	 */
	class Select {
		public boolean isSelected = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_addrs_list, null);
			holder = new Holder(convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// These tags must be written on both branches; if a recycled row skipped them, its
		// listeners would report the position it showed before.
		holder.ll_item_edit.setTag(position);
		holder.ll_item_delete.setTag(position);
		holder.ll_addr_select.setTag(position);
		AppReceiver appReceiver = (AppReceiver) objects.get(position);
		if (appReceiver != null) {
			holder.tv_name.setText(appReceiver.getConsignee());
			holder.tv_tel.setText(appReceiver.getPhone());
			// Area name and address are joined with no separator, so "AreaX" and "Road 1" display
			// as "AreaXRoad 1".
			holder.tv_addr.setText(appReceiver.getAreaName()+appReceiver.getAddress());
			// Both branches set the image, so a recycled row that showed the default receiver
			// drops its pressed radio when bound to a non-default one.
			if (appReceiver.getIsDefault()) {
				holder.iv_item_select.setImageResource(R.drawable.radio_btn_pressed);
			} else {
				holder.iv_item_select.setImageResource(R.drawable.radio_btn_normal);
			}
		}
		return convertView;
	}

	class Holder {
		public LinearLayout ll_item_edit;
		public LinearLayout ll_item_default;
		public LinearLayout ll_item_delete;
		public TextView tv_addr, tv_name, tv_tel, tv_edit_btn;
		public LinearLayout ll_addr_select;
		public ImageView iv_item_select;

		/**
		 * The listeners read the position from their view's tag, which getView sets again each time
		 * the row is bound, so a recycled row reports the position it now shows.
		 */
		public Holder(View v, final int position) {
			this.tv_name = (TextView) v.findViewById(R.id.tv_name);
			this.tv_tel = (TextView) v.findViewById(R.id.tv_tel);
			this.ll_item_edit = (LinearLayout) v.findViewById(R.id.ll_item_edit);
			// Initial position for a freshly inflated row; getView overwrites it on each bind.
			this.ll_item_edit.setTag(position);
			this.ll_item_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// -258 is sent for edit and -257 for delete, with the row's position in arg1.
					msg.what = -258;
					msg.arg1 = (Integer) v.getTag();
					handler.sendMessage(msg);
				}
			});
			this.ll_item_delete = (LinearLayout) v.findViewById(R.id.ll_item_delete);
			this.ll_item_delete.setTag(position);
			this.ll_item_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = -257;
					msg.arg1 = (Integer) v.getTag();
					handler.sendMessage(msg);
				}
			});
			this.tv_addr = (TextView) v.findViewById(R.id.tv_address);
			this.ll_item_default = (LinearLayout) v.findViewById(R.id.ll_item_default);
			this.iv_item_select = (ImageView) v.findViewById(R.id.iv_item_select);
			// This area only gets a position tag; no click listener is attached to it here.
			this.ll_item_default.setTag(position);
			this.ll_addr_select = (LinearLayout) v
					.findViewById(R.id.ll_addr_select);
			this.ll_addr_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on the select area do nothing until setMyItemClickListen has been
					// called.
					if(myItemClickListen != null){
						myItemClickListen.onMyItemClickListen((Integer) v.getTag());
					}
				}
			});
		}
	}

	/**
	 * Registers the callback for the select area; passing null turns those taps off again.
	 */
	public void setMyItemClickListen(MyItemClickListen myItemClickListen) {
		this.myItemClickListen = myItemClickListen;
	}

}
