/*
 * Picks an image from the gallery and copies it into the app's private files directory. onCreate
 * calls init, which opens the system picker. The picker's answer arrives in onActivityResult,
 * which copies the chosen content through copyToLocal. A non-null copy path becomes RESULT_OK with
 * the "path" extra, and anything else becomes RESULT_CANCELED. The caller's own "path" extra names
 * the copy.
 */
package com.zenralix.awuyoupin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择一张图片：从相册取图，复制为本地文件"path"+".jpg"，以extra "path"返回其路径；
 * 没有可用的相册或用户取消时返回RESULT_CANCELED
 */
public class ImageSelectActivity extends BaseActivity {
	/**
	 * Request code sent with the picker intent; onActivityResult does not check it, because this
	 * screen starts only this one request.
	 */
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void init() {
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try {
			startActivityForResult(pick, PICK_IMAGE);
		} catch (ActivityNotFoundException e) {
			// Finishing at once still gives the caller an onActivityResult callback, carrying
			// RESULT_CANCELED.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// A cancelled pick, or a result without a content Uri, skips the copy and leaves path
		// null.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			path = copyToLocal(data);
		}
		if (path != null) {
			setResult(RESULT_OK, new Intent().putExtra("path", path));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** 把选中的图片复制到本地文件，失败返回null */
	private String copyToLocal(Intent data) {
		// Example: a "path" extra of "avatar" gives filesDir/avatar.jpg, and an existing file with
		// that name is replaced. A missing extra concatenates as "null.jpg".
		File file = new File(getFilesDir(), getIntent().getStringExtra("path") + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream, writing only
			// the len bytes that each read filled.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Any failure, such as a Uri that cannot be opened or a write error, returns null,
			// which onActivityResult reports as RESULT_CANCELED.
			return null;
		}
	}
}
