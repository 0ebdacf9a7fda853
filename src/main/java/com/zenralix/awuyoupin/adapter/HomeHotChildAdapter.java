/*
 * Shows rows of two ad pictures, left and right, with one HomeHotChildBean per row, and opens the
 * tapped ad. A shared listener is attached when a row is inflated. Each bind puts the bean's ads
 * into the pictures' tags, and the listener hands the tag of the tapped view to AppUtils.openAd.
 * setLocalList appends beans and refreshes.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppAd;
import com.zenralix.awuyoupin.bean.HomeHotChildBean;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;

import java.util.List;

public class HomeHotChildAdapter  extends MyBaseAdapter {
	
	public HomeHotChildAdapter(Context context) {
		super(context);
	}

	public void setLocalList(List<HomeHotChildBean> list) {
		this.objects.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * One instance serves both pictures of every row, because the ad comes from the view's tag.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppAd ad = (AppAd) v.getTag();
			AppUtils.openAd(context, ad);
		}
	};
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeHotChildBean bean=(HomeHotChildBean) objects.get(position);
		ViewHodler hodler;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hotmai_child_imag, null);
			hodler=new ViewHodler(convertView);
			hodler.iv_hotmai_left.setOnClickListener(clickListener);
			hodler.iv_hotmai_right.setOnClickListener(clickListener);
			convertView.setTag(hodler);
		}else{
			hodler=(ViewHodler) convertView.getTag();
		}
		// 每次绑定都更新点击对应的广告，避免复用的视图保留旧数据
		hodler.iv_hotmai_left.setTag(bean.getHotLeft());
		hodler.iv_hotmai_right.setTag(bean.getHotRight());
		// A null left ad is shown with an empty address, which clears a recycled view's picture.
		if (bean.getHotLeft()!=null) {
			ImageLoaderUtil.display(bean.getHotLeft().getPath(), hodler.iv_hotmai_left);
		}else{
			ImageLoaderUtil.display(null, hodler.iv_hotmai_left);
		}
		// A missing right ad hides the right picture rather than clearing it. The picture is made
		// visible again here whenever an ad is present, so a recycled row always gets the right
		// visibility.
		if (bean.getHotRight()!=null) {
			hodler.iv_hotmai_right.setVisibility(View.VISIBLE);
			ImageLoaderUtil.display(bean.getHotRight().getPath(), hodler.iv_hotmai_right);
		}else{
			hodler.iv_hotmai_right.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Both pictures, looked up once per inflated row.
	 */
	class ViewHodler{
		public ImageView iv_hotmai_left;
		public ImageView iv_hotmai_right;
		public ViewHodler(View v) {
			iv_hotmai_left = (ImageView) v.findViewById(R.id.iv_hotmai_left);
			iv_hotmai_right = (ImageView) v.findViewById(R.id.iv_hotmai_right);
		}
	}
}
