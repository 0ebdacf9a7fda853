/*
 * Binds product records to recommendation grid cells, reusing each inflated cell through a
 * ViewHolder kept in its tag. setLocalList appends records to the inherited objects list and asks
 * for a redraw. getView then reads the record at each position and fills the cell: the promotion
 * tag, a struck-through market price, the sale price, the name and the image. It also attaches a
 * tap handler that opens GoodsDetailActivity, first passing the activity set through setActivity,
 * if any, to BaseApplication.getInstance().addCacheGoods.
 */
package com.zenralix.awuyoupin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.BaseActivity;
import com.zenralix.awuyoupin.BaseApplication;
import com.zenralix.awuyoupin.GoodsDetailActivity;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppProductList;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.view.TimeTextView;

import java.util.List;

@SuppressLint("InflateParams")
public class RecommentAdapter extends MyBaseAdapter {

	/**
	 * 界面
	 */
	private BaseActivity activity = null;
	private MyOnClick myOnClick = null;
	
	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;

	interface MyOnClick {
		void OnRightItemClick(int position);
	}
	/**
	 * 适配器的构造函数，设置布局加载器所需的上下文
	 * 
	 * @param c
	 */
	public RecommentAdapter(Context c) {
		super(c);
		this.inflater = LayoutInflater.from(c);
	}


	/**
	 * 设置新数据集到原有数据集，原有数据集数据不会被清除
	 * 
	 * @param appProductLists
	 */
	public void setLocalList(List<AppProductList> appProductLists) {
		// Appends rather than replaces, so repeated calls grow the list and keep duplicates; a
		// caller wanting a fresh list has to clear objects first.
		objects.addAll(appProductLists);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommend_gridview,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled cell keeps its holder, so the findViewById lookups run only once per
			// inflated cell.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 获取一个对象数据
		final AppProductList product = (AppProductList) objects.get(position);

		// 当绑定对象不为空，设置数据
		if (product != null) {
			if (product.getIsPromotion()) {

				viewHolder.group.setVisibility(View.VISIBLE);
				viewHolder.time_down.setVisibility(View.GONE);
			} else {
				viewHolder.group.setVisibility(View.GONE);
				viewHolder.time_down.setVisibility(View.GONE);
			}

			// OR-ing the strike-through flag into the existing paint flags keeps the others
			// intact, and binding the same recycled cell again leaves the flags unchanged.
			viewHolder.original.getPaint().setFlags(
					viewHolder.original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// With no image path the empty address clears a recycled row's previous image.
			if (!StringUtil.isNull(product.getImage()))
				ImageLoaderUtil.display(product.getImage(), viewHolder.image);
			else
				ImageLoaderUtil.display(null, viewHolder.image);

			viewHolder.intro.setText(product.getName());
			
			// Both prices are unboxed through floatValue, so a record missing either price throws
			// here before any price text is set.
			viewHolder.original.setText("￥"+StringUtil.getDoubleTwo(product.getMarketPrice().floatValue()));
			viewHolder.preferential.setText("￥"+StringUtil.getDoubleTwo(product.getPrice().floatValue()));
			// The listener is replaced on every bind, so a recycled cell opens the product it now
			// shows rather than the one it held before.
			viewHolder.rl_flash.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The cache call is skipped when setActivity was never called or was given
					// null.
					if (activity != null)
						BaseApplication.getInstance().addCacheGoods(activity);
					Intent intent = new Intent(context,GoodsDetailActivity.class);
					
					intent.putExtra("productId", product.getProductId());
					intent.putExtra("url", product.getStaticPath());
					intent.putExtra("title", product.getName());
					// Promotion products launch the detail screen with the action "group"; other
					// products carry no action.
					if (product.getIsPromotion()) {
						intent.setAction("group");
					}
					
					context.startActivity(intent);
				}
			});
		}
		
		return convertView;
	}

	/**
	 * 界面的每个控件，及其绑定数据
	 */
	class ViewHolder {
		public ImageView image;
		public TextView intro,original,preferential,group;
		public TimeTextView time_down;
		public RelativeLayout rl_flash;
		
		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(R.id.iv_recomment_item);
			intro = (TextView) v.findViewById(R.id.tv_recommend_intro);
			original = (TextView) v.findViewById(R.id.tv_old_price);
			preferential = (TextView) v.findViewById(R.id.tv_new_price);
			group = (TextView) v.findViewById(R.id.tv_top_flash);
			time_down = (TimeTextView) v.findViewById(R.id.ttv_time_cut_down);
			rl_flash = (RelativeLayout) v.findViewById(R.id.rl_flash);
		}
	}
	
	public void setOnRightItemClick(MyOnClick myOnClick){
		this.myOnClick = myOnClick;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

}
