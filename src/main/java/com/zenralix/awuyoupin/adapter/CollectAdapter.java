/*
 * Shows saved products as grid cells with a picture, a name, a struck-through market price and the
 * current price. Cells are recycled through a ViewHolder stored in the cell's tag. The
 * strike-through paint flag is set once, when a cell is inflated, and the product fields are bound
 * again on every call.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppProductList;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.view.TimeTextView;

public class CollectAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;

	public CollectAdapter(Context c) {
		super(c);
		inflater = LayoutInflater.from(c);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommend_gridview,null);
			viewHolder = new ViewHolder(convertView);
			viewHolder.original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 给旧的价格加中划线
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding and returns the cell as it is.
		AppProductList product=(AppProductList)objects.get(position);
		if (product!=null) {
			// Promotion products show the group label and others hide it, which also resets a
			// recycled cell.
			if (product.getIsPromotion()) {
				viewHolder.group.setVisibility(View.VISIBLE);
				viewHolder.time_down.setVisibility(View.GONE);
			}else{
				viewHolder.group.setVisibility(View.GONE);
				viewHolder.time_down.setVisibility(View.GONE);
			}
			// With no image path the loader cancels the cell's pending load and clears its picture.
			ImageLoaderUtil.display(product.getImage(), viewHolder.image);
			viewHolder.intro.setText(product.getName());
			// Each price is converted with floatValue, passed through StringUtil.getDoubleTwo and
			// prefixed with the sign ￥.
			viewHolder.original.setText("￥"+StringUtil.getDoubleTwo(product.getMarketPrice().floatValue()));
			viewHolder.preferential.setText("￥"+StringUtil.getDoubleTwo(product.getPrice().floatValue()));
		
		}
		return convertView;
	}

	/**
	 * Caches a cell's child views, so findViewById runs only when the cell is first inflated.
	 */
	class ViewHolder {
		ImageView image;
		TextView intro;
		TextView original;
		TextView preferential;
		TextView group;
		TimeTextView time_down;

		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(R.id.iv_recomment_item);
			intro = (TextView) v.findViewById(R.id.tv_recommend_intro);
			original = (TextView) v.findViewById(R.id.tv_old_price);
			preferential = (TextView) v.findViewById(R.id.tv_new_price);
			group = (TextView) v.findViewById(R.id.tv_top_flash);
			time_down = (TimeTextView) v.findViewById(R.id.ttv_time_cut_down);
		}
	}


}
