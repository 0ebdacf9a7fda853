/*
 * Lists group-buy promotions from its own appPromotions list rather than the inherited objects
 * list. getCount, getItem, getItemId and clear are overridden to use that list. setLocalList
 * appends and refreshes, so pages pile up until clear empties the list. getView recycles rows
 * through a ViewHolder and binds the countdown, the picture, a struck-through market price, the
 * current price, and a separator that is hidden under the last row.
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
import com.zenralix.awuyoupin.bean.AppPromotion;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.view.TimeTextViewOther;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends MyBaseAdapter {

	/**
	 * Backing list for every count and lookup in this adapter. setLocalList and clear are the only
	 * code here that change it.
	 */
	private List<AppPromotion> appPromotions = new ArrayList<AppPromotion>();
	private LayoutInflater inflater;

	public GroupAdapter(Context c) {
		super(c);
		inflater = LayoutInflater.from(c);
	}

	public void setLocalList(List<AppPromotion> appPromotions) {
		this.appPromotions.addAll(appPromotions);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both branches give the size, so an empty list yields 0 rows.
		return appPromotions.size() != 0 ? appPromotions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list. Otherwise it returns the list's get, which throws for an
		// out-of-range position.
		return appPromotions.size() != 0 ? appPromotions.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself: row 3, for example, has id 3. An empty list gives 0.
		return appPromotions.size() != 0 ? position : 0;
	}

	@Override
	public void clear() {
		appPromotions.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_group_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			// The strike-through flag is ORed in once, when the row is first inflated, and
			// recycled rows keep it.
			viewHolder.original.getPaint().setFlags(viewHolder.original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 给旧的价格加中划线
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppPromotion appPromotion = appPromotions.get(position);
		if (appPromotion != null) {
			// Reads the product through the list a second time; the element is the same object as
			// appPromotion.
			AppProductList product = appPromotions.get(position)
					.getAppProductList();
			viewHolder.ttvo.setTimes(appPromotion.getCountdownSeconds());
			
			// With no product the prices and image are emptied, so a recycled view does not keep
			// them.
			if (product != null) {
				if (!StringUtil.isNull(product.getImage())) {
					ImageLoaderUtil.display(product.getImage(),
							viewHolder.image);
				} else {
					ImageLoaderUtil.display(null, viewHolder.image);
				}
				viewHolder.original.setText("￥"
						+ StringUtil.getDoubleTwo(product.getMarketPrice().floatValue()));
				viewHolder.preferential.setText("￥"
						+ StringUtil.getDoubleTwo(product.getPrice().floatValue()));
				// Hides the separator under the last row. The check after this branch repeats it
				// with the same result, for rows with or without a product.
				if (position == getCount() - 1) {
					viewHolder.item_line.setVisibility(View.GONE);
				} else {
					viewHolder.item_line.setVisibility(View.VISIBLE);
				}
			} else {
				ImageLoaderUtil.display(null, viewHolder.image);
				viewHolder.original.setText("");
				viewHolder.preferential.setText("");
			}
			// Example: with 5 promotions getCount is 5, so only position 4 hides its separator.
			if (position == getCount() - 1) {
				viewHolder.item_line.setVisibility(View.GONE);
			} else {
				viewHolder.item_line.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView original;
		TextView preferential;
		TimeTextViewOther ttvo;
		View item_line;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.iv_group_item);
			original = (TextView) view.findViewById(R.id.tv_original_price);
			preferential = (TextView) view
					.findViewById(R.id.tv_preferential_price);
			ttvo = (TimeTextViewOther) view.findViewById(R.id.ttvo_time_down);
			item_line = view.findViewById(R.id.item_line);
		}
	}

}
