/*
 * Lets the user write a community post with a title, body text and up to six images, then submits
 * it with HttpResult.addPost under the category id passed in the launching intent. Images come
 * from ImagesActivity (request code 1) or from the camera into one fixed external file (request
 * code 2). Each chosen bitmap is re-saved through FileCache under a "post_N" name, and its path is
 * appended to imagesPath. setImagePaths rebuilds the grid from imagesPath plus a trailing "none"
 * cell while fewer than six images exist, and tapping that cell opens the source popup. The server
 * reply reaches the handler, which finishes with RESULT_OK on success.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.adapter.LoadImageAdapter;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.picture.ImagesActivity;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.FileCache;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.CreamePopupWindow;
import com.zenralix.awuyoupin.widget.MyGridView;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 撰写文章类
 */
@SuppressLint({ "HandlerLeak", "SdCardPath" })
public class CommunityPostActivity extends BaseActivity{
	@AbIocView(id = R.id.gv_load_img)
	private MyGridView gv_load_img;
	@AbIocView(id = R.id.tv_name)
	private TextView title;
	@AbIocView(id = R.id.et_post_title)
	private EditText et_post_title;
	@AbIocView(id = R.id.et_post_content)
	private EditText et_post_content;
	@AbIocView(click = "onClick", id = R.id.tv_right)
	private TextView post;
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button back;
	private LoadImageAdapter adapter;
	private CreamePopupWindow popupWindow;// 图片来源选择器
	private Uri imageUrl = null;
	private ArrayList<String> imagesPath = new ArrayList<String>();
	// Read from the "articleCategoryId" extra, or 0 when the extra is absent.
	private Long articleCategoryId;
	// Only ever incremented, so file names stay distinct after removals: adding two images gives
	// post_1 and post_2, and removing one and adding another gives post_3.
	private int pictureCount = 0;

	@SuppressLint("SimpleDateFormat")
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_message);
		init();
	}

	@Override
	protected void init() {
		articleCategoryId = getIntent().getLongExtra("articleCategoryId", 0);
		initView();
	}

	private void initView() {
		title.setText("发帖");
		post.setVisibility(View.VISIBLE);
		post.setText("提交");
		adapter = new LoadImageAdapter(context);
		gv_load_img.setAdapter(adapter);
		// Starting with an empty list still gives the grid one "none" cell, so the add button is
		// visible before any image is chosen.
		setImagePaths(new ArrayList<String>());
		adapter.setOnCancleLoadListener(new LoadImageAdapter.OnCancleLoad() {

			@Override
			public void OnCancleloadClick(int position) {
				adapter.clear();
				// The placeholder is always the last grid cell, so a tapped image's position is
				// also its index in imagesPath.
				imagesPath.remove(position);
				setImagePaths(imagesPath);
			}
		});
		gv_load_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击最后一格（添加按钮）且图片未满6张时弹出图片来源选择
				if (position == adapter.getSize() - 1 && imagesPath.size() < 6) {
					popupWindow = new CreamePopupWindow(CommunityPostActivity.this, new pictureClickListener());
					popupWindow.showAtLocation((View) findViewById(R.id.ll_post), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_right:
			String post_title = et_post_title.getText().toString();
			String post_content = et_post_content.getText().toString();
			// Both fields are needed; when both are empty, only the title prompt is shown because
			// that branch is checked first.
			if (!StringUtil.isNull(post_title) && !StringUtil.isNull(post_content)) {
				addPost(post_title, post_content);
			} else if (StringUtil.isNull(post_title)) {
				Toast.makeText(context, "请填写标题", Toast.LENGTH_LONG).show();
			} else if (StringUtil.isNull(post_content)) {
				Toast.makeText(context, "请填写内容", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.bt_back:
			finish();
			break;
		}

	}

	// Starts the chosen image source from the popup's two buttons, then closes the popup.
	public class pictureClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_from_creame:
				getImageFromCamera();
				popupWindow.dismiss();
				break;
			case R.id.btn_from_album:
				getImageFromAlbum();
				popupWindow.dismiss();
				break;
			}
		}

	}

	/**
	 * 从相册中取图片
	 */
	private void getImageFromAlbum() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setClass(this, ImagesActivity.class);
		// Tells the picker how many images are already chosen; the result comes back under request
		// code 1.
		intent.putExtra("imageSize", imagesPath.size());
		startActivityForResult(intent, 1);
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * 从相机获取图片
	 */
	private void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Every capture writes to the same camera.jpg, and onActivityResult reads it back
			// through imageUrl, so this must be set before the capture starts.
			imageUrl = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.jpg"));
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(getImageByCamera, 2);
		} else {
			AppUtils.showToast(context, "内存卡不存在");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera leaves imagesPath unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					ArrayList<String> listfile = bundle.getStringArrayList("files");
					// New files are appended to imagesPath, so earlier picks are kept; only the
					// adapter's display list is reset before setImagePaths refills it.
					adapter.clear();
					for (int i = 0; i < listfile.size(); i++) {
						Bitmap bitmap = FileCache.getLoacalBitmap(listfile.get(i));
						pictureCount++;
						String path =FileCache.saveFile(bitmap, "post_" + pictureCount);
						imagesPath.add(path);
					}
					setImagePaths(imagesPath);
				}
				break;
			case 2:
				BitmapFactory.Options opts = new BitmapFactory.Options();
		        // The first decode reads only the dimensions, which are needed to choose the
		        // sample size before the full decode.
		        opts.inJustDecodeBounds = true;
		        
		        BitmapFactory.decodeFile(imageUrl.getPath(), opts);
		        opts.inJustDecodeBounds = false;
		        int h = opts.outHeight;
		        // 按高度约200像素计算采样率
		        int sampleSize = (int) (h/200f);
		        if (sampleSize <= 0)
		            sampleSize = 1;
		        opts.inSampleSize = sampleSize;
		        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl.getPath(), opts);
		        // The downsampled bitmap is compressed, then saved under the next counter name,
		        // and its path joins the grid.
		        bitmap = FileCache.compressImage(bitmap);
				pictureCount++;
				String path = FileCache.saveFile(bitmap, "post_" + pictureCount);
				imagesPath.add(path);
				setImagePaths(imagesPath);
				break;
			}

		}

	}

	// Copies the paths into a new list so the "none" marker never enters imagesPath. Three paths
	// show four cells; six show six cells and no add cell, which matches the under-six check in
	// the item click.
	public void setImagePaths(List<String> pathList) {
		List<String> list = new ArrayList<String>();
		list.addAll(pathList);
		if (pathList.size() < 6) {
			list.add("none");
		}
		adapter.setLocalList(list);
	}

	private void addPost(String post_title, String post_content) {

		// The reply is delivered to handler under URL_ADD_POST.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		try {
			// Both texts are URL-encoded as UTF-8. If encoding throws, the stack trace is printed
			// and any text not yet encoded is sent as typed.
			post_title = URLEncoder.encode(post_title, "UTF-8");
			post_content = URLEncoder.encode(post_content, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpResult.addPost(imagesPath, articleCategoryId, post_title, post_content, MyConstants.accessToken);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_ADD_POST:
				BaseEntity entity = (BaseEntity) msg.obj;
				if (entity != null) {
					showToastShort(entity.getMsg());
					if (entity.isSuccess()) {
						CommunityPostActivity.this.setResult(RESULT_OK);
						CommunityPostActivity.this.finish();
					}
				}
				break;
			}
		}
	};

}
