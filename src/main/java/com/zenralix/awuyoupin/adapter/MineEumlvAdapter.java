/*
 * Lists the user's product reviews. Each row shows the product name and specification from the
 * review's AppProductList, the review text (hidden when empty), a score description, five stars
 * and a grid of attached pictures. setLocalList appends reviews and redraws. setStarNumber lights
 * the first stars up to the score, and setImages fills the picture grid through a new ImageAdapter
 * on each bind; the grid is disabled when the row is created.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppProductList;
import com.zenralix.awuyoupin.bean.AppReview;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MineEumlvAdapter 商城评论Adapter
 */
public class MineEumlvAdapter extends MyBaseAdapter {
	
	/**
	 * Only used inside setStarNumber, which sets it to null after use.
	 */
	private List<ImageView> stars;

	/**
	 * @param context
	 */
	public MineEumlvAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Appends to the current rows, so callers clear first when reloading or reviews appear twice.
	 */
	public void setLocalList(List<AppReview> list){
		objects.addAll(list);
		notifyDataSetChanged();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mine_eumlv, null);
			viewHoler = new ViewHoler();
			viewHoler.tv_item_gooddsri = (TextView) convertView
					.findViewById(R.id.tv_item_gooddsri);
			viewHoler.tv_star_desr = (TextView) convertView
					.findViewById(R.id.tv_star_desr);
			viewHoler.tv_item_guige = (TextView) convertView
					.findViewById(R.id.tv_item_guige);
			viewHoler.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHoler.iv_item_icon = (ImageView) convertView
					.findViewById(R.id.iv_item_icon);
			viewHoler.gl_images = (MyGridView) convertView.findViewById(R.id.gv_images);
			viewHoler.gl_images.setEnabled(false);
			viewHoler.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			viewHoler.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
			viewHoler.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
			viewHoler.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
			viewHoler.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}

		AppReview appReview = (AppReview) objects.get(position);
		if (appReview != null) {
			AppProductList product = appReview.getAppProductList();
			// A missing product clears both fields so that a reused row does not show the previous
			// review's product.
			if(product != null) {
				viewHoler.tv_item_gooddsri.setText(product.getName());
				viewHoler.tv_item_guige.setText(product.getSpecificationDesc());
			}else{
				viewHoler.tv_item_gooddsri.setText("");
				viewHoler.tv_item_guige.setText("");
			}
			if(StringUtil.isNull(appReview.getContent())){
				viewHoler.tv_content.setVisibility(View.GONE);
			}else {
				viewHoler.tv_content.setVisibility(View.VISIBLE);
				viewHoler.tv_content
				.setText(appReview.getContent());
			}
			viewHoler.tv_star_desr
					.setText(appReview.getScoreContent());
			// For example, a score of 3 lights stars 1 to 3 with order_star_down and leaves 4 and
			// 5 as order_star_up; a score of 0 or less lights none, and 5 or more lights all.
			setStarNumber(appReview.getScore(), viewHoler);
			setImages(appReview.getSources(),viewHoler.gl_images);
		}
		return convertView;
	}
	
	
	/**
	 * 显示星级
	 * @param number
	 * @param viewHoler
	 */
	private void setStarNumber(int number, ViewHoler viewHoler){
		if(number >= 0 || number <= 5) {
			// The five star views go in screen order, so index i is the star at position i + 1.
			stars = new ArrayList<ImageView>();
			stars.add(viewHoler.iv_star1);
			stars.add(viewHoler.iv_star2);
			stars.add(viewHoler.iv_star3);
			stars.add(viewHoler.iv_star4);
			stars.add(viewHoler.iv_star5);
			for (int i = 0; i < 5; i++) {
				if(i < number){//选中的加亮
					stars.get(i).setImageResource(R.drawable.order_star_down);
				}else {//未选中
					stars.get(i).setImageResource(R.drawable.order_star_up);
				}
			}
			stars = null;
			return;
		}
	}

	
	/**
	 * 显示图片
	 * @param imagePaths
	 * @param images
	 */
	private void setImages(List<String> imagePaths,MyGridView images){
		// Rows without pictures hide the grid rather than showing an empty one.
		if(images != null && imagePaths != null && imagePaths.size() > 0){
			images.setVisibility(View.VISIBLE);
			// A new ImageAdapter is built on every bind; setImageList appends the paths as plain
			// strings, which ImageAdapter.getView loads directly as URLs.
			ImageAdapter imageAdapter = new ImageAdapter(context);
			imageAdapter.setImageList(imagePaths);
			images.setAdapter(imageAdapter);
		}else {
			images.setVisibility(View.GONE);
		}
	}

	class Holder {
		public TextView tv_advise_time; // 评论时间
		public TextView tv_advise_context;// 评论内容
	}

	/**
	 * Views found once per inflated row; iv_item_icon is looked up but not filled by getView.
	 */
	class ViewHoler {
		public TextView tv_item_gooddsri;// 商品描述
		public TextView tv_star_desr;// 星级描述
		public TextView tv_item_guige;// 规格描述
		public TextView tv_content;// 评论内容
		public MyGridView gl_images;//评论图片
		public ImageView iv_item_icon;// 图标
		public ImageView iv_star1,iv_star2,iv_star3,iv_star4,iv_star5;
	}
}
