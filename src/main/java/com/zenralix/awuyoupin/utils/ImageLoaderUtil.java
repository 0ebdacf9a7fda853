/*
 * Static shortcut to the shared ImageLoader. It uses one options object that caches in both memory
 * and disk and sets no placeholder. The loader must be initialized before display runs.
 */
package com.zenralix.awuyoupin.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片显示（Universal Image Loader）
 */
public class ImageLoaderUtil {
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public static void display(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
