/*
 * Shows a grid of locally chosen pictures, each with a delete icon, plus an add-picture tile.
 * setLocalList replaces the whole path list and redraws. getView decodes each path through
 * FileCache and sends taps on the delete icon to the registered OnCancleLoad listener with that
 * row's position. The path "none" draws the send_post drawable and hides the delete icon, so
 * callers put it in the list wherever the add tile should appear.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.utils.FileCache;
import com.zenralix.awuyoupin.utils.StringUtil;

import java.util.List;

/**
 * @ClassName LoadImageAdapter
 */
public class LoadImageAdapter extends MyBaseAdapter {

	/**
	 * Receives delete taps; it may stay null, and taps then do nothing.
	 */
	private OnCancleLoad onCancleLoadListen;

	/**
	 * @param context
	 */
	public LoadImageAdapter(Context context) {
		super(context);
		objects.clear();
	}

	/**
	 * Replaces rather than appends, so each call must pass the full list, including any "none"
	 * placeholder.
	 */
	public void setLocalList(List<String> paths) {
		objects.clear();
		objects.addAll(paths);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_load_img, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String imgPath = (String) objects.get(position);
		// A null or empty path skips binding, so the image and delete icon keep whatever state the
		// reused view had.
		if (!StringUtil.isNull(imgPath)) {
			// "none" marks the add-picture placeholder
			if ("none".equals(imgPath)) {
				viewHolder.cancle.setVisibility(View.GONE);
				viewHolder.imageView.setImageResource(R.drawable.send_post);
			} else {
				viewHolder.cancle.setVisibility(View.VISIBLE);
				Bitmap bm = FileCache.getimage(imgPath);
				// If the file cannot be decoded the tile is left empty rather than keeping the
				// bitmap a recycled view showed before.
				if (bm != null) {
					viewHolder.imageView.setImageBitmap(bm);
				} else {
					viewHolder.imageView.setImageDrawable(null);
				}
			}
		}
		// A new listener is set on every bind so that the position it reports is the row this
		// reused view shows now.
		viewHolder.cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCancleLoadListen != null) {
					onCancleLoadListen.OnCancleloadClick(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the picture and delete views, found once per inflated row.
	 */
	class ViewHolder {
		private ImageView imageView;
		private ImageView cancle;

		public ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.iv_item_load);
			cancle = (ImageView) view.findViewById(R.id.iv_load_delete);
		}
	}

	public void setOnCancleLoadListener(OnCancleLoad onCancleLoad) {
		this.onCancleLoadListen = onCancleLoad;
	}

	/**
	 * Called with the adapter position of the row whose delete icon was tapped.
	 */
	public interface OnCancleLoad {
		void OnCancleloadClick(int position);
	}

}
