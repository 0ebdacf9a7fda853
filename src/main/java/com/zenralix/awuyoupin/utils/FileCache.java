/*
 * Local image helpers: a cache directory, JPEG saving, size and quality reduction, subsampled
 * decoding and a background download. cacheDir is static shared state. saveFile writes into it, so
 * initCacheDir must run first. The compression path scales the long side down to 800 and then
 * lowers JPEG quality until the encoded bytes are small enough.
 */
package com.zenralix.awuyoupin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenralix.awuyoupin.http.HttpConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 本地图片文件：缓存目录、保存、压缩、下载
 */
public class FileCache {
	/** 图片缓存目录，由 initCacheDir 设定 */
	private static File cacheDir;

	/**
	 * 应用启动时准备图片缓存目录
	 */
	public static void initCacheDir(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		// The mkdirs result is ignored, so a directory that already exists is fine.
		cacheDir.mkdirs();
	}

	/**
	 * 读取本地图片
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 以JPEG保存到缓存目录，返回文件路径
	 */
	public static String saveFile(Bitmap bitmap, String name) {
		// The name gets a .jpg suffix, and an existing file with that name is overwritten. The
		// path is returned in every case, including when the write threw.
		File file = new File(cacheDir, name + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	/**
	 * 质量压缩到100KB以内
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops by 10 while the encoded size is at least 101 KB (the division is integer),
		// stopping at 10. At quality 10 the result is kept whatever its size.
		while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
			// reset discards the previous attempt. Without it, successive encodings would pile up
			// in one buffer.
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// Decoding the JPEG bytes gives a new Bitmap with the same pixel dimensions. Only the
		// encoded size was reduced.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * 尺寸压缩（长边不超过800）后再做质量压缩
	 */
	public static Bitmap compressBmpFromBmp(Bitmap image) {
		int max = Math.max(image.getWidth(), image.getHeight());
		if (max > 800) {
			// The aspect ratio is kept: 1600x1200 gives a scale of 0.5, so the result is 800x600.
			// Fractional sizes are truncated.
			float scale = 800f / max;
			image = Bitmap.createScaledBitmap(image, (int) (image.getWidth() * scale),
					(int) (image.getHeight() * scale), true);
		}
		return compressImage(image);
	}

	/**
	 * 按采样率读取图片（不超过480x800），失败返回 null
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image bounds and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles until both sides fit. For 2000x3000: sample 4 gives width 500, still
		// over 480, so sample 8 gives 250x375. An unreadable file leaves the bounds at -1, the
		// loop does not run, and the second decode returns null.
		while (opts.outWidth / sample > 480 || opts.outHeight / sample > 800) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 后台下载文件到 destPath
	 */
	public static void downFile(final String url, final String destPath) {
		// Starts a new thread and returns at once. There is no completion callback. Only an HTTP
		// 200 reply is written to disk; other codes and exceptions are printed and the file is not
		// written.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(HttpConstant.TIME_OUT);
					conn.setReadTimeout(HttpConstant.TIME_OUT);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						File file = new File(destPath);
						// Creates any missing parent directories of destPath before opening the
						// file.
						file.getParentFile().mkdirs();
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						out.close();
						in.close();
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
