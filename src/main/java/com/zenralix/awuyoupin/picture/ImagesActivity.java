/*
 * Shows the device's gallery images in a grid and lets the user toggle some of them, up to a
 * limit, before returning their paths to the caller. init loads image paths from the media store
 * into images. The grid adapter draws each path as a thumbnail, and the click listener toggles the
 * path in selected. Both read the same two lists, so each click ends with notifyDataSetChanged to
 * repaint the borders. The right header button returns selected as the result; the back button
 * finishes without setting one.
 */
package com.zenralix.awuyoupin.picture;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.BaseActivity;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.utils.DensityUtil;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择：列出相册图片，点击切换选中，完成时以"files"返回选中的路径；
 * 已有"imageSize"张时最多再选(6-imageSize)张
 */
public class ImagesActivity extends BaseActivity {
	private static final int MAX_SIZE = 6;

	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(click = "onClick", id = R.id.tv_right)
	private TextView tv_right;
	@AbIocView(id = R.id.gv_pictures)
	private GridView gv_pictures;

	private List<String> images = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private int maxSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images);
		init();
	}

	@Override
	protected void init() {
		tv_head_name.setText("选择图片");
		tv_right.setText("完成");
		// The caller passes how many images it already has; for example, imageSize 2 gives
		// maxSelect 4. With imageSize 6 or more, maxSelect is zero or below, so every new pick is
		// refused with the toast.
		maxSelect = MAX_SIZE - getIntent().getIntExtra("imageSize", 0);
		// Only the file path column is requested, so getString(0) reads it, and the newest images
		// come first; a null cursor leaves the grid empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
		final ImageGridAdapter adapter = new ImageGridAdapter();
		gv_pictures.setAdapter(adapter);
		gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// A selected path is removed whatever the count, so the user can still deselect at
				// the limit; selected keeps click order, and that is the order returned.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < maxSelect) {
					selected.add(path);
				} else {
					showToastShort("最多选择" + maxSelect + "张图片");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.tv_right:// 完成，返回选中的图片路径
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("files", selected));
			finish();
			break;
		}
	}

	/** 缩略图网格，选中的图片加粉色边框 */
	private class ImageGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused with only the background and image reset. New views get a
			// 100dp height and 3dp padding, so the coloured background shows as a border around
			// the cropped image.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 100)));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int padding = DensityUtil.dip2px(context, 3);
				imageView.setPadding(padding, padding, padding, padding);
			}
			String path = images.get(position);
			imageView.setBackgroundResource(selected.contains(path) ? R.color.pink : R.color.white);
			ImageLoaderUtil.display("file://" + path, imageView);
			return imageView;
		}
	}
}
