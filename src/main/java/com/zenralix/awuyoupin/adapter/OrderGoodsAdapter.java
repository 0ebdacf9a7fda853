/*
 * Lists the goods of one order inside an order row, showing at most two until isClickMore is set
 * and then all of them. Each row shows the name, quantity, price, struck-through market price,
 * spec text and thumbnail. When the adapter was built with isToDeatil true, tapping a row caches
 * the activity in the application and opens the goods detail screen for that product. The parent
 * sets the activity and the expand flag after filling the list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.BaseActivity;
import com.zenralix.awuyoupin.BaseApplication;
import com.zenralix.awuyoupin.GoodsDetailActivity;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppOrderItem;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.StringUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class OrderGoodsAdapter extends MyBaseAdapter {

	private Holder holder;
	private int item_number = 0;
	private boolean isClickMore = false;//是否显示全部商品
	/**
	 * Rows shown before expanding; OrderAdapter uses the same threshold to decide when to show its
	 * look-more button.
	 */
	private static final int DEFAULT_NUMBER = 2;
	private BaseActivity activity ;
	private boolean isToDeatil = false;//是否跳转到详情
	
	public OrderGoodsAdapter(Context context,boolean isToDeatil) {
		super(context);
		this.isToDeatil = isToDeatil;
	}

	public int getItem_number() {
		return item_number;
	}

	public boolean isClickMore() {
		return isClickMore;
	}

	public void setClickMore(boolean isClickMore) {
		this.isClickMore = isClickMore;
		// Notifies so that getCount is asked again and the list grows or shrinks at once.
		notifyDataSetChanged();
	}

	public void setItem_number(int item_number) {
		this.item_number = item_number;
	}
	
	public void setLocalList(List<AppOrderItem> list){
		// Always appends and notifies, unlike the base setLocalList, which takes an update flag.
		objects.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// With 5 goods this gives 2 rows while isClickMore is false and 5 once it is true; 2 or
		// fewer goods are always all shown.
		if (objects.size()<= DEFAULT_NUMBER||isClickMore){
			return objects.size();
		}else{
			return DEFAULT_NUMBER;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_glist, null);
			holder = new Holder();
			holder.tv_order_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
			holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			// Strike-through is set once at inflation because the paint stays with the recycled
			// view. The paint's other flags, such as anti-aliasing, are kept.
			holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_item_guige = (TextView) convertView.findViewById(R.id.tv_item_guige);
			holder.tv_goods_number = (TextView) convertView.findViewById(R.id.tv_item_hasnumber);
			holder.iv_item_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			holder.ll_goods_item = (LinearLayout) convertView.findViewById(R.id.ll_goods_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The item is read from the full list, so positions stay valid while getCount caps how
		// many rows are shown.
		final AppOrderItem appOrderItem = (AppOrderItem) objects.get(position);
		if (appOrderItem != null) {
			if(!StringUtil.isNull(appOrderItem.getThumbnail())){
				ImageLoaderUtil.display(appOrderItem.getThumbnail(),holder.iv_item_icon);
			}else{
				// Passing null when there is no thumbnail lets the loader replace the image a
				// recycled view still shows.
				ImageLoaderUtil.display(null, holder.iv_item_icon);
			}
			holder.tv_order_name.setText(appOrderItem.getName());
			holder.tv_goods_number.setText("\u5171" + appOrderItem.getQuantity() + "\u4ef6");
			holder.tv_new_price.setText("\uffe5"+appOrderItem.getPrice().floatValue());
			holder.tv_old_price.setText("\uffe5"+appOrderItem.getMarketPrice().floatValue());
			holder.tv_item_guige.setText(appOrderItem.getSpecificationDesc());
			holder.ll_goods_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isToDeatil){
						// Relies on setActivity having been called; the caching runs before the
						// detail screen starts.
						BaseApplication.getInstance().addCacheGoods(activity);//缓存产品信息
						Intent intent = new Intent(context,GoodsDetailActivity.class);
						intent.putExtra("productId", appOrderItem.getProductId());
						intent.putExtra("url", appOrderItem.getStaticPath());
						intent.putExtra("title",appOrderItem.getName());
						// Promotion goods get the "group" action so the detail screen can tell
						// them apart from normal goods.
						if(appOrderItem.getIsPromotion()){
							intent.setAction("group");
						}
						context.startActivity(intent);
					}
				}
			});
			
		}
		return convertView;
	}

	
	
	public BaseActivity getActivity() {
		return activity;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}



	class Holder {

		public TextView tv_order_name;
		public TextView tv_goods_number;
		public TextView tv_new_price;
		public TextView tv_old_price;
		public TextView tv_item_guige;
		public ImageView iv_item_icon;
		private LinearLayout ll_goods_item;

	}

}
