/*
 * Edits the member's profile. On creation it loads the current profile into the form. The user can
 * pick a new head image from the gallery or the camera; the image is cropped, saved to external
 * storage and uploaded. Saving sends every field to the server. All network, upload and date
 * results come back through one Handler, keyed by msg.what, and the fields headPortrait and
 * localIdentyNum carry the loaded and uploaded values into the save request.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.bean.AppMemberProfile;
import com.zenralix.awuyoupin.entries.AppMemberProfileEntity;
import com.zenralix.awuyoupin.entries.LoadImageEntry;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.FileCache;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.OprationSp;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.utils.UploadUtil;
import com.zenralix.awuyoupin.utils.UtilsImageLoader;
import com.zenralix.awuyoupin.widget.CreamePopupWindow;
import com.zenralix.awuyoupin.widget.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountUpdateActivity extends BaseActivity {

	@AbIocView(id = R.id.tv_name)
	private TextView tv_title;
	@AbIocView(click = "mOnClick", id = R.id.tv_right)
	private TextView tv_right;

	@AbIocView(click = "mOnClick", id = R.id.bt_back)
	private Button bt_back;

	private UtilsImageLoader imageLoader;

	@AbIocView(click = "mOnClick", id = R.id.iv_head_img)
	private RoundImageView iv_head_img; // 头像

	@AbIocView(id = R.id.et_nickname)
	private EditText et_nickname;
	@AbIocView(id = R.id.rg_sex)
	private RadioGroup rg_sex;
	@AbIocView(id = R.id.rb_man)
	private RadioButton rb_man;
	@AbIocView(id = R.id.rb_woman)
	private RadioButton rb_woman;
	@AbIocView(click = "mOnClick", id = R.id.ll_update_age)
	private LinearLayout update_age;
	@AbIocView(id = R.id.tv_birthday)
	private TextView tv_birthday;// 生日

	@AbIocView(id = R.id.et_username)
	private EditText et_username;
	@AbIocView(id = R.id.et_identynum)
	private EditText et_identynum;
	private String sex = "male";
	
	@AbIocView(id = R.id.ll_account_update)
	private LinearLayout ll_account_update;
	@AbIocView(id = R.id.ll_popum_creame)
	private LinearLayout ll_popum_creame;
	private CreamePopupWindow popupWindow;// 拍照

	@AbIocView(id = R.id.btn_from_album)
	private RelativeLayout btn_from_album;// 图库
	@AbIocView(id = R.id.btn_from_creame)
	private RelativeLayout btn_from_creame;// 拍照

	private File file;
	private String imagename;// 图片名称

	/**
	 * Starts empty. It is set from the loaded profile, replaced by the URL of a successful upload,
	 * and sent as-is when the user saves.
	 */
	private String headPortrait = "";// 用户的头像
	
	private LoadImageEntry imageEntry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_update);
		init();
	}

	@Override
	protected void init() {
		tv_title.setText("修改个人信息");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");

		imageLoader = new UtilsImageLoader(AccountUpdateActivity.this);
		// doUpload and onDestroy both use this instance, so it is set here in init, before either
		// can run.
		uploadUtil = UploadUtil.getInstance();
		// Loads once per creation, unlike the info screen, so edits in progress are not
		// overwritten when the screen resumes.
		getMemberInformation(MyConstants.accessToken);

		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_man) {
					sex = "male";
				} else if (checkedId == R.id.rb_woman) {
					sex = "female";
				}
			}
		});

	}

	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_img:
			popupWindow = new CreamePopupWindow(AccountUpdateActivity.this,
					new PictureClickListener());
			popupWindow.showAtLocation(
					(View) findViewById(R.id.ll_account_update), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_update_age:
			AppUtils.showDateDialog(AccountUpdateActivity.this, handler, 1);
			break;
		case R.id.tv_right:
			updateMember();
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the full ID number from the loaded profile. Once it is set, the ID field is disabled
	 * and shows a masked value, so a save sends this value instead of the field's text.
	 */
	private String localIdentyNum = "";//本地身份证号
	  /**
     * 修改用户信息
     */
    private void updateMember(){
    	String nickname = et_nickname.getText().toString();//昵称
    	
    	String gender = "";
    	// If neither radio button is checked, gender is sent as an empty string.
    	if(rb_man.isChecked()){
    		gender = "male";
    	}else if(rb_woman.isChecked()){
    		gender = "female";
    	}
    	String birth = tv_birthday.getText().toString();//生日
    	String idenity = "";
    	// Only a newly typed ID is validated. An empty field passes and is sent empty; a non-empty
    	// one must pass StringUtil.isIdentityCard or the save stops with a toast.
    	if(StringUtil.isNull(localIdentyNum)){
    		idenity = et_identynum.getText().toString();//身份证号
    		if(!StringUtil.isNull(idenity)){
    			if(!StringUtil.isIdentityCard(idenity)){
    				showToastShort("身份证号格式不正确");
        			return;
        		}
        		
    		}
    	}else{
    		//本地已经有身份证号
    		idenity = localIdentyNum;
    	}
    	
    	//网络请求
    	updateMemberInformation(MyConstants.accessToken, headPortrait,nickname, gender, birth, et_username.getText().toString(), idenity);
    }

	/**
	 * 从相册中选择图片
	 */
	private void getImageFromAlbum() {
		// Returns to onActivityResult as request code 1, and the result Intent's data carries the
		// picked image Uri.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/jpeg");
		startActivityForResult(intent, 1);

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private Uri imageUrl = null;

	/**
	 * 打开相机获取图片
	 */
	private void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The camera writes its output to a file on external storage, so capture is offered only
		// when that storage is mounted.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The output Uri is kept in a field because case 2 of onActivityResult crops from
			// imageUrl and does not read the result Intent.
			imageUrl = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "camera.jpg"));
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
		// Cancelled results are ignored. Codes 1 (gallery) and 2 (camera) both feed
		// startPhotoZoom, whose crop comes back as 3 with the bitmap in the "data" extra.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				startPhotoZoom(data.getData());
				break;

			case 2:
				startPhotoZoom(imageUrl);
				break;

			case 3:
				Bundle extras = data.getExtras();
				Bitmap photo = extras.getParcelable("data");
				// The cropped bitmap is compressed before it is both displayed and saved, so the
				// preview matches what is uploaded.
				photo = FileCache.compressBmpFromBmp(photo);
				BitmapDrawable bd = new BitmapDrawable(getResources(), photo);
				iv_head_img.setImageDrawable(bd);

				// 将图像保存到sd卡里面做上传服务器用
				storeInSD(photo);
				break;
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 保存手机sd
	 * 
	 * @param bitmap
	 */
	private void storeInSD(Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(), "headimage");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		String prefix = dateFormat.format(new Date());// 获取系统时间
		imagename = prefix + ".jpg";
		file = new File(dir, imagename);
		FileOutputStream fos;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			// JPEG quality 50 out of 100 keeps the uploaded file small.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			showToastShort("头像保存失败");
			// On any write failure the upload is skipped, so headPortrait keeps its previous
			// value.
			return;
		}
		System.out.println("file : " + file.length());
		uploadImage(file);
	}
	
	/**
     * 上传图片
     */
    private void uploadImage(File file){
        // URL_UPLOAD_IMAGE is both the URL key and the message code the handler matches when the upload
        // finishes.
        String url = HttpConstant.getURL(HttpConstant.URL_UPLOAD_IMAGE);
        Log.i("TAG", url);
        // A null file sends nothing, and no message reaches the handler.
        if(file != null){
        	doUpload(file,url, HttpConstant.URL_UPLOAD_IMAGE);
        }
    }
    
    private UploadUtil uploadUtil = null;
    
    /**
     * 执行图片上传
     * @param pathfile
     */
    private void doUpload(File pathfile,final String requestURL,final int what){
    	// The listener is replaced on each upload, and only onUploadDone acts. It forwards the
    	// server's response text to the handler under the given code, so the result is handled on
    	// the main thread, where the handler was created.
    	uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			@Override
			public void onUploadProcess(int uploadSize) {
			}
			
			@Override
			public void initUpload(int fileSize) {
			}
			
			@Override
			public void onUploadDone(int responseCode, String message) {
					Message msg = new Message();
					msg.obj = message;
					msg.what = what;
					Log.i("test", "=="+"msg"+"=="+msg);
					handler.sendMessage(msg);
			}
		});
    	// Sends the file under the part name "pic" to requestURL.
    	uploadUtil.uploadFile(pathfile,"pic",requestURL,null);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared uploader would otherwise keep this screen through its listener.
		uploadUtil.setOnUploadProcessListener(null);
	}
	
	
	
    public class PictureClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 拍照
			case R.id.btn_from_creame:
				getImageFromCamera();
				popupWindow.dismiss();

				break;
			// 图库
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
	 * 图片裁剪
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Starts the crop action; its result comes back as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY,outputX,outputY分别是宽高比,裁剪图片的宽和高
		 intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
		// A 1:1 aspect with a 150 by 150 output gives a square head image. return-data true puts
		// the bitmap itself in the extras that case 3 reads under "data".
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	
    	public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			// Only a non-null, successful entity that carries a profile fills the form.
			case HttpConstant.URL_GET_INFORMATION:
				AppMemberProfileEntity entity = (AppMemberProfileEntity)  msg.obj;
				if(entity != null){
					if(entity.isSuccess()){
						if(entity.getAppMemberProfile() != null){
							setMemberInfo(entity.getAppMemberProfile());
						}
					}
				}
				break;
			case HttpConstant.URL_UPLOAD_IMAGE:
				// 上传到服务器的个人头像
				LoadImageEntry result = (LoadImageEntry) new LoadImageEntry()
						.getResult(msg.obj.toString());
				if (result != null) {
					showToastShort(result.getMsg());
					// 获取上传到服务器头像的Url地址
					if (result.isSuccess()) {
						headPortrait = result.getUrl();
					}
				}
				break;
			case HttpConstant.URL_UPDATE_MEMBER:
				AppMemberProfileEntity resultEntity = (AppMemberProfileEntity) msg.obj;
				if(resultEntity != null){
					if(resultEntity.isSuccess()){
						if(resultEntity.getAppMemberProfile() != null){
							showToastShort(resultEntity.getMsg());
							// The new nickname and head image go into the MyConstants fields and
							// are also stored through OprationSp under the keys nickname and
							// headPortrait.
							MyConstants.nickname = resultEntity.getAppMemberProfile().getNickname();
							MyConstants.headPortrait = resultEntity.getAppMemberProfile().getHeadPortrait();
							OprationSp.saveData(context, "nickname", resultEntity.getAppMemberProfile().getNickname());
							OprationSp.saveData(context, "headPortrait", resultEntity.getAppMemberProfile().getHeadPortrait());
							// The screen closes only when the reply succeeds and carries a
							// profile. A success without a profile neither shows a toast nor
							// closes.
							context.finish();//返回上一个界面
						}
					}else{
						showToastShort(resultEntity.getMsg());
					}
				}
				break;
			case 253://生日
				// The object must be a String; it replaces the birthday text that updateMember
				// later sends.
				String birth = (String) msg.obj;
				tv_birthday.setText(birth);
				break;
			}
		};
    };
    
    /**
     * 设置用户信息
     */
    private void setMemberInfo(AppMemberProfile appMemberProfile){
    	// A non-empty URL is shown and also copied into headPortrait, so a save without a new
    	// upload keeps the current image.
    	if(!StringUtil.isEmpty(appMemberProfile.getHeadPortrait())){
    		imageLoader.display(iv_head_img, appMemberProfile.getHeadPortrait());
    		headPortrait = appMemberProfile.getHeadPortrait();
    	}
    	et_nickname.setText(appMemberProfile.getNickname());
    	String sex = appMemberProfile.getGender();
		if("male".equals(sex)){
			// Any other gender value leaves the radio buttons as they were.
			rb_man.setChecked(true);
		}else if("female".equals(sex)){
			rb_woman.setChecked(true);
		}
		if(!StringUtil.isNull(appMemberProfile.getBirth())){
			tv_birthday.setText(appMemberProfile.getBirth());
		}
		
		et_username.setText(appMemberProfile.getRealName());
		String identyNum = appMemberProfile.getIdent();
		if (!StringUtil.isNull(identyNum)) {
			// The full ID is kept in localIdentyNum and the field is disabled, since the field now
			// shows only the masked form; an empty ID leaves the field editable.
			localIdentyNum = identyNum;
			identyNum = StringUtil.replaceStr(identyNum, 42,1, identyNum.length()-1);
			et_identynum.setEnabled(false);
		} else {
			identyNum = "";
			et_identynum.setEnabled(true);
		}
		et_identynum.setText(identyNum);
		
    }
    
    /**
     * 获取会员信息
     * @param access_token
     */
    private void getMemberInformation(String access_token){
    	// The reply reaches the handler under URL_GET_INFORMATION.
    	HttpResult httpResult = new HttpResult(AccountUpdateActivity.this, handler, "加载中...");
    	httpResult.getInformation(access_token);
    }
    
    /**
     * 修改会员信息
     * @param access_token
     * @param headPortrait
     * @param nickname
     * @param gender
     * @param birth
     * @param realName
     * @param ident
     */
    private void updateMemberInformation(String access_token,String headPortrait,String nickname,String gender,String birth,String realName,String ident){
    	// The reply is handled in the URL_UPDATE_MEMBER case, which closes the screen on success.
    	HttpResult httpResult = new HttpResult(AccountUpdateActivity.this, handler, "加载中...");
    	httpResult.updateInformation(access_token, headPortrait, nickname, gender, birth, realName, ident);
    }

}
