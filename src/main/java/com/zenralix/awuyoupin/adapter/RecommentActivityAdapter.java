/*
 * Fills a grid of recommended products from the base adapter's list, each cell showing an image,
 * name, market price, sale price and a label that appears only for promotion products. Cells are
 * recycled through a ViewHolder built once per inflated view, and every bind rewrites the texts
 * and the label visibility so nothing from the previous product stays.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppProductList;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.view.TimeTextView;

/**
 * 新品推荐的适配器
 */
public class RecommentActivityAdapter extends MyBaseAdapter {
	private LayoutInflater inflater;

	public RecommentActivityAdapter(Context c) {
		super(c);
		this.inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommend_gridview,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AppProductList product = (AppProductList) objects.get(position);
		// Applied on every bind, which covers freshly inflated and recycled cells alike.
		viewHolder.original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

 		// With no image the loader is not called, so the cell keeps whatever image it showed
 		// before.
 		if(!StringUtil.isNull(product.getImage())){
 			ImageLoaderUtil.display(product.getImage(), viewHolder.image);
 		}
 		viewHolder.intro.setText(product.getName());
 		// Both branches are needed because a recycled cell keeps the visibility its previous
 		// product set.
 		if(!product.getIsPromotion()){
 			viewHolder.group.setVisibility(View.GONE);
 		}else{
 			viewHolder.group.setVisibility(View.VISIBLE);
 		}
		// Prices are joined as the bean returns them, without the StringUtil formatting the order
		// adapters use.
		viewHolder.original.setText("\uffe5"+product.getMarketPrice());//市场价
		//首页显示销售价
		viewHolder.preferential.setText("\uffe5"+product.getPrice());//销售价

		return convertView;

	}


	class ViewHolder {
		ImageView image;
		TextView intro;
		TextView original;
		TextView preferential;//销售价
		TextView group;
		RelativeLayout time_down;
		TimeTextView ttv_time_cut_down;


		/**
		 * Finds each view once per inflation so later binds skip the lookups.
		 */
		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(R.id.iv_recomment_item);
			intro = (TextView) v.findViewById(R.id.tv_recommend_intro);
			original = (TextView) v.findViewById(R.id.tv_old_price);
			preferential = (TextView) v.findViewById(R.id.tv_new_price);
			group = (TextView) v.findViewById(R.id.tv_top_flash);
			time_down =  (RelativeLayout)v.findViewById(R.id.rl_time_down);//倒计时
			ttv_time_cut_down =  (TimeTextView)v.findViewById(R.id.ttv_time_cut_down);
		}
	}
}
