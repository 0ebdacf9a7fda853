/*
 * Shows the goods being submitted in an order, one row each with name, quantity, price,
 * struck-through market price, spec text and thumbnail, with no click handling. Rows come from the
 * base adapter's list, so they are added through the base setList or setLocalList methods.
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
import com.zenralix.awuyoupin.bean.AppOrderItem;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.StringUtil;

/**
 * 订单提交适配器
 */
public class OrderSubmitAdapter extends MyBaseAdapter {

	/**
	 * Reassigned on every bind; it only carries the views found for the row being built.
	 */
	private Holder holder;
	
	public OrderSubmitAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_glist, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//名称
			holder.tv_goods_number = (TextView) convertView.findViewById(R.id.tv_item_hasnumber);//数量
			holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);//原价
			// Done once at inflation, since the paint stays with the view when it is recycled.
			holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);//现价
			holder.tv_item_guige = (TextView) convertView.findViewById(R.id.tv_item_guige);//规格
			holder.iv_item_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);//图片
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final AppOrderItem appOrderItem = (AppOrderItem) objects.get(position);
		if (appOrderItem != null) {
			// When there is no thumbnail the image view is left as it was.
			if(!StringUtil.isNull(appOrderItem.getThumbnail())){
				ImageLoaderUtil.display(appOrderItem.getThumbnail(),holder.iv_item_icon);
			}
			holder.tv_name.setText(appOrderItem.getName());
			holder.tv_goods_number.setText("\u5171" + appOrderItem.getQuantity() + "\u4ef6");
			// The current price is formatted without a prefix, while the market price below gets
			// one.
			holder.tv_new_price.setText(StringUtil.getDoubleTwo(appOrderItem.getPrice().floatValue()));
			holder.tv_old_price.setText("\uffe5"+ StringUtil.getDoubleTwo(appOrderItem.getMarketPrice().floatValue()));
			holder.tv_item_guige.setText(appOrderItem.getSpecificationDesc());
		}
		return convertView;
	}

	class Holder {
		public TextView tv_name;
		public TextView tv_goods_number;
		public TextView tv_new_price;
		public TextView tv_old_price;
		public TextView tv_item_guige;
		public ImageView iv_item_icon;
	}

}
