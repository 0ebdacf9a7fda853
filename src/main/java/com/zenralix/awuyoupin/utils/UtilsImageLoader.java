/*
 * Instance wrapper over the shared ImageLoader that builds new options for each call. Memory and
 * disk caching are always on. A non-zero drawable id adds that drawable as the image shown while
 * loading, for an empty URL and on failure. display passes 0 and so shows no placeholder. The two
 * head methods differ only in which default drawable they use.
 */
package com.zenralix.awuyoupin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenralix.awuyoupin.R;

/**
 * 图片显示，头像加载失败或为空时显示默认头像
 */
public class UtilsImageLoader {
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/** 全局 ImageLoader 已在 BaseApplication 中初始化，context 无需保存 */
	public UtilsImageLoader(Context context) {
	}

	private DisplayImageOptions options(int defaultRes) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true);
		// 0 skips all three placeholder settings.
		if (defaultRes != 0) {
			builder.showImageOnLoading(defaultRes)
					.showImageForEmptyUri(defaultRes)
					.showImageOnFail(defaultRes);
		}
		return builder.build();
	}

	public void display(ImageView imageView, String url) {
		imageLoader.displayImage(url, imageView, options(0));
	}

	/**
	 * 头像
	 */
	public void displayHead(ImageView imageView, String url) {
		imageLoader.displayImage(url, imageView, options(R.drawable.awuy_default_head));
	}

	/**
	 * 登录后的头像
	 */
	public void displayHead2(ImageView imageView, String url) {
		imageLoader.displayImage(url, imageView, options(R.drawable.awuy_default_head2));
	}
}
