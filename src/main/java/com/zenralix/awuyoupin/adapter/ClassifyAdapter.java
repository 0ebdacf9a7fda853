/*
 * Grid of brands (AppBrand), each cell showing a logo or a placeholder plus the name. Tapping a
 * cell opens GrouponActivity with that brand's id and MyConstants.productCategoryId as extras.
 * getCount limits the grid to six cells while isShow is false and there are more than six items,
 * and setIsShow lifts or restores that limit and refreshes.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.GrouponActivity;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppBrand;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;

import java.util.List;

/**
 * 产品目录适配器
 */
public class ClassifyAdapter extends MyBaseAdapter {

	/**
	 * False keeps the grid to six cells; true shows every item.
	 */
	private Boolean isShow = false;

	public ClassifyAdapter(Context context, boolean isShow) {
		super(context);
		this.isShow = isShow;
	}

	public void setLocalList(List<AppBrand> list) {
		objects.clear();
		objects.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With 10 brands, getCount gives 6 while isShow is false and 10 once it is true; with 4
		// brands it gives 4 either way.
		if (objects == null || (objects != null && objects.size() <= 6) || isShow) {
			return super.getCount();
		} else
			return 6;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final AppBrand appBrand = (AppBrand) objects.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classi_gridview, null);
			viewHolder = new ViewHolder(convertView);
			// Attached once per inflated cell; it reads the brand from the cell's tag at tap time,
			// not from the brand seen at inflation.
			viewHolder.ll_all_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The row keeps the brand of its latest bind under its own id.
					intent.putExtra("brandId", ((AppBrand) v.getTag(R.id.ll_all_item)).getBrandId());
					intent.putExtra("categoryId", MyConstants.productCategoryId);
					intent.setClass(context, GrouponActivity.class);
					context.startActivity(intent);

				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind under its own key, so a recycled cell opens the brand it now shows.
		viewHolder.ll_all_item.setTag(R.id.ll_all_item, appBrand);
		if (appBrand != null) {
			// When StringUtil.isNull reports no logo the placeholder is shown; otherwise
			// ImageLoaderUtil loads the logo into this cell.
			if (StringUtil.isNull(appBrand.getLogo())) {
				viewHolder.image.setImageResource(R.drawable.bg_classify_img);
			} else {
				ImageLoaderUtil.display(appBrand.getLogo(), viewHolder.image);//品牌分类
			}
			viewHolder.name.setText(appBrand.getName());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
		LinearLayout ll_all_item;

		public ViewHolder(View convertView) {
			this.image = (ImageView) convertView.findViewById(R.id.iv_class_item);
			this.name = (TextView) convertView.findViewById(R.id.tv_class_item);
			this.ll_all_item = (LinearLayout) convertView.findViewById(R.id.ll_all_item);
		}
	}

	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
		notifyDataSetChanged();
	}
}
