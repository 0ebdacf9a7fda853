/*
 * Shows the launch screen with a cached guide image, then asks the server both for a newer guide
 * image and for the app version. Both replies arrive on one Handler. Guide data is saved to
 * storage and preferences for the next launch. The version reply leads either to an update dialog
 * or to a 1.5 second wait before MainActivity opens. Network errors, failed replies and the
 * dialog's cancel button also fall back to that delayed start.
 */
package com.zenralix.awuyoupin;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.bean.AppGuidePage;
import com.zenralix.awuyoupin.entries.AppGuidePageEntity;
import com.zenralix.awuyoupin.entries.AppVersionEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.FileCache;
import com.zenralix.awuyoupin.utils.OprationSp;

import java.io.File;

/**
 * 类描述: 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

	@AbIocView(id = R.id.iv_guide_imgage)
	private ImageView iv_guide_imgage;

	/**
	 * Serves both as the delay in milliseconds and as the Handler message code that starts
	 * MainActivity.
	 */
	private static final int SLEEP_TIME = 1500;//停留的时间 1.5秒
	private boolean isUpdate = false;//是否需要更新的依据
	private String updateUrl = "";//获取更新的地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom);
		// The image shown here was downloaded on an earlier launch; a fresh download below only
		// takes effect next time.
		File file = new File("/sdcard/DCIM/awuyp_guide.jpg");
		if(file.exists()){
			iv_guide_imgage.setBackground(Drawable.createFromPath("/sdcard/DCIM/awuyp_guide.jpg"));
		}
		getGuidePage();
		BaseApplication.getInstance().add(this);
		// If the welcome screen has already run, this instance closes at once and skips the
		// version check, although the guide request above has still been sent.
		if(BaseApplication.isWelcome){
			finish();
		}else{
			init();
		}
	}

	@Override
	protected void init() {
		updateVersion();
	}

	/**
	 * 版本更新
	 */
	private void updateVersion() {
		HttpResult httpResult=new HttpResult(context,handler,"");
		httpResult.checkVersion("android_awo",String.valueOf(BaseUtils.getVersionCode(context)));
	}


	/**
	 * 描述: 获取引导页
	 */
	private void getGuidePage() {
		//获取本地保存的update_id
		String updateId = (String) OprationSp.getData(context, "updateId", "1");
		HttpResult httpResult = new HttpResult(context, handler, "");
		httpResult.getGuidePage(updateId);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For example, a network error posts message 1500 with a 1500 ms delay; that message
			// reaches case SLEEP_TIME and opens MainActivity.
			case HttpConstant.NET_CONN_ERROR:
				handler.sendEmptyMessageDelayed(SLEEP_TIME, SLEEP_TIME);
				break;
			case HttpConstant.HTTP_FAIL:
				handler.sendEmptyMessageDelayed(SLEEP_TIME, SLEEP_TIME);
				break;
				//获取的引导页数据
			case HttpConstant.URL_GET_GUIDE_PAGE:
				AppGuidePageEntity pageEntity = (AppGuidePageEntity)msg.obj;
				if(pageEntity.isSuccess()){
					AppGuidePage appGuidePage = pageEntity.getAppGuidePage();//得到数据
					//请求网络得到图片
					if(appGuidePage!=null){
						if(appGuidePage.getImages()!=null&&appGuidePage.getImages().size()>0){
							//保存图片到本地
							FileCache.downFile(appGuidePage.getImages().get(0), "/sdcard/DCIM/awuyp_guide.jpg");
						}
						//保存数据 版本id updateid
						OprationSp.saveData(context, "updateId", "" + appGuidePage.getUpdateId());
					}
				}
				break;
				//获取版本信息
			case HttpConstant.URL_CHECK_VERSION:
				AppVersionEntity versionEntry = (AppVersionEntity)msg.obj;
				if(versionEntry.isSuccess()){
					//获取是否强制更新
					isUpdate = versionEntry.getAppVersion().getUpdateInstall();
					updateUrl = versionEntry.getAppVersion().getDownloadUrl();//获取下载的地址
					if(isUpdate){
						BaseUtils.showMessageDialog(context, handler, "发现新版本，是否更新？", "确定");
					}else{
						BaseUtils.showMessageDialog(context, handler, "发现新版本，是否更新？", "确定","取消");
					}
				}else{
					handler.sendEmptyMessageDelayed(SLEEP_TIME, SLEEP_TIME);
				}
				break;
				//更新
			case BaseUtils.DIALOG_OK:
				// OK opens the download address in whatever app handles ACTION_VIEW, then closes
				// this screen without starting MainActivity.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(updateUrl));
				startActivity(intent);
				finish();
				break;
				//不更新
			case BaseUtils.DIALOG_CANCEL:
				handler.sendEmptyMessageDelayed(SLEEP_TIME, SLEEP_TIME);
				break;
			case SLEEP_TIME:
				startActivity(MainActivity.class);
				finish();
				break;
			default:
				break;
			}
		};
	};
	
	
}
