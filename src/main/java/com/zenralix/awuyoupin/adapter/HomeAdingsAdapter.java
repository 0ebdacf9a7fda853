/*
 * Shows rows of four ad pictures each, one HomeHotChildBean-style bean per row taken from
 * HomeAdingsBean, and opens the tapped ad. setLocalList appends beans to objects and refreshes.
 * When a row is inflated, one shared listener is attached to all four pictures. Each bind then
 * stores that row's AppAd objects in the pictures' tags, and the listener reads the tag of the
 * tapped view and passes it to AppUtils.openAd.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppAd;
import com.zenralix.awuyoupin.bean.HomeAdingsBean;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;

import java.util.List;

public class HomeAdingsAdapter  extends MyBaseAdapter {

	public HomeAdingsAdapter(Context context) {
		super(context);
	}

	public void setLocalList(List<HomeAdingsBean> list) {
		this.objects.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * A single listener instance serves every picture in every row, because the ad to open travels
	 * in the view's tag rather than in the listener.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is null when the bean has no ad in that slot, and that null goes straight to
			// openAd.
			AppAd ad = (AppAd) v.getTag();
			AppUtils.openAd(context, ad);
		}
	};
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// objects must hold a non-null HomeAdingsBean at every position, since its getters are
		// called without a check.
		HomeAdingsBean bean = (HomeAdingsBean) objects.get(position);
		ViewHodler hodler;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_adings_imag, null);
			hodler = new ViewHodler(convertView);
			hodler.iv_ading1.setOnClickListener(clickListener);
			hodler.iv_ading2.setOnClickListener(clickListener);
			hodler.iv_ading3.setOnClickListener(clickListener);
			hodler.iv_ading4.setOnClickListener(clickListener);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// 每次绑定都更新点击对应的广告，避免复用的视图保留旧数据
		hodler.iv_ading1.setTag(bean.getAding1());
		hodler.iv_ading2.setTag(bean.getAding2());
		hodler.iv_ading3.setTag(bean.getAding3());
		hodler.iv_ading4.setTag(bean.getAding4());
		
		// A missing ad is shown with an empty address, which clears the picture a recycled view
		// had; its tag is null, so a tap opens nothing.
		if (bean.getAding1() != null) {
			ImageLoaderUtil.display(bean.getAding1().getPath(), hodler.iv_ading1);
		} else {
			ImageLoaderUtil.display(null, hodler.iv_ading1);
		}
		if (bean.getAding2() != null) {
			ImageLoaderUtil.display(bean.getAding2().getPath(), hodler.iv_ading2);
		} else {
			ImageLoaderUtil.display(null, hodler.iv_ading2);
		}
		if (bean.getAding3() != null) {
			ImageLoaderUtil.display(bean.getAding3().getPath(), hodler.iv_ading3);
		} else {
			ImageLoaderUtil.display(null, hodler.iv_ading3);
		}
		if (bean.getAding4() != null) {
			ImageLoaderUtil.display(bean.getAding4().getPath(), hodler.iv_ading4);
		} else {
			ImageLoaderUtil.display(null, hodler.iv_ading4);
		}
		
		return convertView;
	}
	/**
	 * Holds the four pictures of a row, looked up once at inflation.
	 */
	class ViewHodler {
		public ImageView iv_ading1;
		public ImageView iv_ading2;
		public ImageView iv_ading3;
		public ImageView iv_ading4;
		public ViewHodler(View v) {
			iv_ading1 = (ImageView) v.findViewById(R.id.iv_ading1);
			iv_ading2 = (ImageView) v.findViewById(R.id.iv_ading2);
			iv_ading3 = (ImageView) v.findViewById(R.id.iv_ading3);
			iv_ading4 = (ImageView) v.findViewById(R.id.iv_ading4);
		}
	}
	

}
