/*
 * Shows one ad picture per row from the inherited objects list, each entry an AppAd, and opens
 * that ad when the row is tapped. The row's tag holds its ImageView instead of a holder class,
 * since there is only one child view to cache.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppAd;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;

public class HomeHotmaiAdapter  extends AdBaseAdapter {

	public HomeHotmaiAdapter(Context context) {
		super(context);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener below can capture this position's ad.
		final AppAd ad = (AppAd) objects.get(position);
		ImageView imageView;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_hotmai_imag, null);
            imageView = (ImageView) convertView.findViewById(R.id.iv_ading1);
            convertView.setTag(imageView);
        } else
        {
        	imageView = (ImageView) convertView.getTag();
        }
        // 每次绑定都重新设置点击事件，让复用的视图打开当前位置的广告
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openAd(context, ad);
			}
		});
        
        ImageLoaderUtil.display(ad.getPath(),imageView);
		
		return convertView;
	}
	
}
