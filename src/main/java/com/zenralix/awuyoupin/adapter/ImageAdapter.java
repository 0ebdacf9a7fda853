package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppImage;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.RoundImageView;

import java.util.List;

/**
 * @ClassName ImageAdapter
 */
public class ImageAdapter extends MyBaseAdapter {

	/**
	 * @param context
	 * @param listContent
	 */
	public ImageAdapter(Context context, List<AppImage> listContent) {
		// Replaces whatever the base adapter already held, so the list shows exactly listContent.
		super(context);
		objects.clear();
		objects.addAll(listContent);
	}
	
	/**
	 * @param context
	 */
	public ImageAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return objects.size();
	}
	
	/**
	 * Appends without clearing, so calling this twice shows both lists; elements may be plain
	 * String paths.
	 */
	public void setImageList(List<String> list){
		objects.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoundImageView iv_img;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imag, null);
			iv_img = (RoundImageView) convertView.findViewById(R.id.iv_item_img);
			convertView.setTag(iv_img);
		}else{
			iv_img = (RoundImageView) convertView.getTag();
		}
		String img_url = "";
		// items are either plain paths or AppImage beans
		if("String".equals(objects.get(position).getClass().getSimpleName())){
			img_url = (String) objects.get(position);
		}else{
			img_url = ((AppImage)objects.get(position)).getSource();
		}
		// An empty or null url clears the cell (the loader's empty-uri case), so a recycled view
		// drops its previous image.
		if(!StringUtil.isNull(img_url)){
			ImageLoaderUtil.display(img_url, iv_img);
		}else{
			ImageLoaderUtil.display(null, iv_img);
		}
		return convertView;
	}

}
