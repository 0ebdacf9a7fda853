/*
 * Lets the user rate and review each product of one order, attach cropped photos to any product,
 * and submit all reviews together. The order passed in the intent becomes one MyAddEumlvItem row
 * per product. When a row asks for a picture, the handler records its index in takeId and shows a
 * popup. The chosen source (album request 1 or camera request 2) leads to a crop (request 3),
 * whose bitmap is compressed, saved and appended to that row's image paths. Submitting builds JSON
 * from every row and posts it, and the handler's server reply finishes the screen on success.
 */
package com.zenralix.awuyoupin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.bean.AppOrderItem;
import com.zenralix.awuyoupin.bean.AppReviewOrder;
import com.zenralix.awuyoupin.bean.AppReviewOrderItem;
import com.zenralix.awuyoupin.bean.EumlvBean;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.FileCache;
import com.zenralix.awuyoupin.utils.JsonUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.CreamePopupWindow;
import com.zenralix.awuyoupin.widget.MyAddEumlvItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderEumlvActivity extends BaseActivity{
	//返回
	@AbIocView(id = R.id.bt_back, click = "onClick")
	private Button bt_back;
	//弹出窗口的锚点布局
	@AbIocView(id = R.id.ll_eulv_layout)
	private LinearLayout ll_eulv_layout;
	@AbIocView(id = R.id.tv_right,click="onClick")
	private TextView tv_sumbit;
	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;
	@AbIocView(id=R.id.ll_order_eumlv)
	private LinearLayout ll_order_eumlv;
	private CreamePopupWindow popupWindow;
	/**
	 * Holds one entry per product, in productList order, so an item's list index equals the
	 * position it was built with.
	 */
	private List<MyAddEumlvItem> eumlvItems=new ArrayList<MyAddEumlvItem>();
	/**
	 * Index of the row currently getting a picture; the TAKE_PICTURE message sets it, and the crop
	 * result reads it.
	 */
	private int takeId=0;
	private List<AppOrderItem> productList;
	private String sn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_eumlv);
		init();
		if(savedInstanceState!=null){
			// The camera or crop screen may outlive this activity; keep the picked item and the shot's file.
			takeId=savedInstanceState.getInt("takeId");
			imageUrl=savedInstanceState.getParcelable("imageUrl");
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("takeId", takeId);
		outState.putParcelable("imageUrl", imageUrl);
	}
	@Override
	protected void init() {
		tv_head_name.setText(R.string.title_order_eumlv);
		tv_sumbit.setVisibility(View.VISIBLE);
		tv_sumbit.setText("提交");
		EumlvBean orderInfo=(EumlvBean) getIntent().getSerializableExtra("orderInfo");
		if(orderInfo!=null){
			sn=orderInfo.getSn();
			productList=orderInfo.getAppOrderItems();
			setData(productList);
		}
	}
	/**
	 * Clearing both the list and the container first means a repeated call replaces the rows
	 * instead of doubling them; index i is handed to each item so it can report it back.
	 */
	private void setData(List<AppOrderItem> productList) {
		if(productList!=null){
			eumlvItems.clear();
			ll_order_eumlv.removeAllViews();
			for(int i=0;i<productList.size();i++){
				MyAddEumlvItem eumlvItem=new MyAddEumlvItem(context, handler,productList.get(i),i);
				View view=eumlvItem.getView();
				eumlvItems.add(eumlvItem);
				ll_order_eumlv.addView(view);
			}
		}
	}
	/**
	 * The picked image's Uri comes back as data in onActivityResult under request 1 and goes
	 * straight to the crop step.
	 */
	private void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, 1);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	private void getImageFromCamera() {
		String sdcardState = Environment.getExternalStorageState();
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//设置调用摄像头后，程序再次回到此activity
			imageUrl=Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intent, 2);
		} else {
			AppUtils.showToast(context, "内存卡不存在");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap photo;

		// A cancelled pick, shot or crop is ignored and leaves takeId and the saved paths
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// 图片上传处理结果
			case 1: {
					startPhotoZoom(data.getData());
					break;
				}
			case 2:{
				startPhotoZoom(imageUrl);
				break;
			}
			// The bitmap arrives in the "data" extra because the crop was started with return-data
			// set to true.
			case 3: {
					Bundle extras = data.getExtras();
					photo = extras.getParcelable("data");
					//压缩图片
					photo=FileCache.compressBmpFromBmp(photo);
					// takeId is the item index sent with TAKE_PICTURE, which matches the item's
					// position in eumlvItems because setData adds them in list order.
					MyAddEumlvItem item=eumlvItems.get(takeId);
					//压缩后的图片路径
					List<String> imagePaths=new ArrayList<String>();
					imagePaths.addAll(item.getImagePaths());
					if(imagePaths!=null){
						// The file name joins the row index and its image count, e.g. row 1
						// holding two images saves as "1_2"; imageCount() is called afterwards so
						// the next name differs.
						String path=FileCache.saveFile(photo,takeId+"_"+item.getImageCount());
						item.imageCount();
						imagePaths.add(path);
						item.setImagePaths(imagePaths);
					}
					break;
				}
			}
		}
	}
	/**
	 * 裁剪图片
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
        // Asks for a square crop scaled to 150 by 150 pixels, returned inline and delivered as
        // request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
	public class pictureClickListener implements View.OnClickListener {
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

			default:
				break;
			}

		}
	}
	/**
	 * An empty string signals that some row has no star rating; the loop stops at the first such
	 * row, so only one toast shows. With no rows at all it still returns an order with an empty
	 * item list.
	 */
	private String getReviewJson(){
		AppReviewOrder reviewOrder=new AppReviewOrder();
		reviewOrder.setOrderSn(sn);
		List<AppReviewOrderItem> appReviewOrderItems=new ArrayList<AppReviewOrderItem>();
		for(MyAddEumlvItem eumlvItem:eumlvItems){
			if(eumlvItem.getStarNumber()<=0){
				AppUtils.showToast(context, "您有商品未进行评分");
				return "";
			}
			AppReviewOrderItem reviewOrderItem=new AppReviewOrderItem(eumlvItem.getReviewId(),eumlvItem.getStarNumber(),eumlvItem.getContent(),eumlvItem.getUploadPaths());
			appReviewOrderItems.add(reviewOrderItem);
		}
		reviewOrder.setAppReviewOrderItems(appReviewOrderItems);
		return JsonUtils.toJson(reviewOrder);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:{
			// The request is sent only when getReviewJson produced text; an unrated row blocks
			// submission entirely.
			String review=getReviewJson();
			if(!StringUtil.isNull(review)){
				reviewOrder(review);
				}
		    break;
		}
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}
	private void reviewOrder(String review ){
		// The reply returns asynchronously to this activity's handler as a URL_REVIEW_ORDER
		// message carrying a BaseEntity, while the loading text is shown.
		HttpResult httpResult=new HttpResult(context, handler, "加载中...");
		httpResult.reviewOrder(MyConstants.accessToken, review);
	}
	private Uri imageUrl=null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//评论回调
			case HttpConstant.URL_REVIEW_ORDER:{
				BaseEntity baseEntity=(BaseEntity) msg.obj;
				if(baseEntity!=null){
					// The server message is shown whether or not the review succeeded, and a
					// failure keeps the screen open so the user can resubmit.
					showToastShort(baseEntity.getMsg());
					if(baseEntity.isSuccess()){
						// The "update_order" broadcast and RESULT_OK let other screens refresh the
						// order before this one closes.
						sendBroadcast(new Intent("update_order"));
						setResult(RESULT_OK);
						finish();
					}
				}
				break;
			}
			//带有数据的Index
			case MyAddEumlvItem.TAKE_PICTURE:
				// arg1 carries the index the row was built with, which selects the row that
				// receives the cropped image.
				takeId=msg.arg1;
			    // A new popup is built on each request, with its buttons routed to
			    // pictureClickListener.
			    popupWindow = new CreamePopupWindow(context,new pictureClickListener());
				popupWindow.showAtLocation(ll_eulv_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			default:
				break;
			}
		}
	};
}
