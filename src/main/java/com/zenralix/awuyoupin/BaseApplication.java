/*
 * Application-wide state and setup. onCreate starts push, the image loader, persisted login
 * values, the database helper, the file cache, the QQ platform instance and location updates, in
 * that order. It keeps a registry of live BaseActivity screens, filled by BaseActivity.onCreate
 * and emptied by onDestroy, plus two extra groups for the goods and order flows. Those lists let
 * callers finish groups of screens at once: all of them, everything except MainActivity, one
 * class, or one flow group. The location listener writes each fix into MyConstants' static
 * latitude and longitude.
 */
package com.zenralix.awuyoupin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.tauth.Tencent;
import com.zenralix.awuyoupin.db.DBHelper;
import com.zenralix.awuyoupin.utils.FileCache;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.OprationSp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseApplication extends Application {
	/**
	 * The registry used by exit, exitToMain and both removeForList methods; the two lists below
	 * are filled only through addCacheGoods and addCacheOrder.
	 */
	private List<BaseActivity> activitys = new ArrayList<BaseActivity>();
	private List<BaseActivity> cacheaGoodsActivitys = new ArrayList<BaseActivity>();
	private List<BaseActivity> cacheOrderActivitys = new ArrayList<BaseActivity>();
	private LocationClient locationClient;
	// 腾讯QQ开放平台实例
	public static Tencent mTencent;

	private LocationClientOption.LocationMode tempMode;

	private static BaseApplication application = new BaseApplication();
	/**
	 * Loaded from saved preferences in initData and read elsewhere as plain static flags.
	 */
	public static boolean isLogin = false;
	public static boolean isWelcome = false;
	public static boolean isOrderPay = false;
	public static boolean isTrolley = false;
	private DBHelper dbHelp;

	@Override
	public void onCreate() {
		super.onCreate();
		// 个推初始化
		PushManager.getInstance().initialize(this.getApplicationContext());
		// 初始化全局配置
		initImageLoader(this.getApplicationContext());
		// 初始化一些默认值
		initData();
		dbHelp = new DBHelper(this);
		FileCache.initCacheDir(this);
		mTencent = Tencent.createInstance("TENCENT_APP_ID", this);
		initLocation();
	}

	private void initData() {
		// 通知数量
		MyConstants.sysmess_count = OprationSp
				.getIntSharePrefence(this, "sys_count");
		// 用户信息
		isLogin = (Boolean) OprationSp.getData(this, "isLogin",
				false);
		MyConstants.accessToken = (String) OprationSp.getData(this, "accessToken", "");
		MyConstants.nickname = (String) OprationSp.getData(this, "nickname", "");
		MyConstants.headPortrait = (String) OprationSp.getData(this, "headPortrait", "");
		MyConstants.currentAddress = (String) OprationSp.getData(this, "currentAddress", "");
		MyConstants.currentAreaId = (String) OprationSp.getData(this, "currentAreaId", "");
		MyConstants.isShop = (Boolean) OprationSp.getData(this, "isShop", false);
	}

	public static BaseApplication getInstance() {
		return application;
	}

	public void add(BaseActivity activity) {
		activitys.add(activity);
	}

	public void addCacheGoods(BaseActivity activity) {
		cacheaGoodsActivitys.add(activity);
	}

	public void addCacheOrder(BaseActivity activity) {
		cacheOrderActivitys.add(activity);
	}

	public void clearCacheOrder() {
		// Each entry is removed through the iterator before finish, so the loop never changes the
		// list behind the iterator's back. A screen that was never registered is simply not
		// finished.
		Iterator<BaseActivity> ite = cacheOrderActivitys.iterator();
		while (ite.hasNext()) {
			Activity activity = ite.next();
			ite.remove();
			activity.finish();
		}

	}

	public void clearCacheGoods() {
		Iterator<BaseActivity> ite = cacheaGoodsActivitys.iterator();
		while (ite.hasNext()) {
			Activity activity = ite.next();
			ite.remove();
			activity.finish();
		}
	}

	/**
	 * 主动调用此方法 系统会清空所有activity并退出应用
	 */
	public void exit() {
		// Empties the whole registry, finishing every screen, and then calls MainActivity.close.
		for (Iterator<BaseActivity> ite = activitys.iterator(); ite.hasNext();) {
			Activity activity = ite.next();
			ite.remove();
			activity.finish();
		}
		MainActivity.close();
	}

	/**
	 * 主动调用此方法 系统会清空除MainActivity外的所有activity
	 */
	public void exitToMain() {
		for (Iterator<BaseActivity> ite = activitys.iterator(); ite.hasNext();) {
			Activity activity = ite.next();
			// The test compares exact classes, so only screens whose class is exactly MainActivity
			// are kept; subclasses of it are still finished.
			if (activity.getClass() != MainActivity.class) {
				ite.remove();
				activity.finish();
			}
		}
	}

	/**
	 * 主动从集合中移除一个Activity
	 * 
	 * @param activity
	 */
	public void removeForList(Activity activity) {
		// Removes only the first matching entry; if the screen was added twice, one copy remains.
		if (activitys.contains(activity)) {
			activitys.remove(activity);
		}
	}

	/**
	 * 主动从集合删除Activity
	 * 
	 * @param mClass
	 */
	public void removeForList(Class<?> mClass) {
		for (Iterator<BaseActivity> ite = activitys.iterator(); ite.hasNext();) {
			Activity activity = ite.next();
			// Every registered screen of exactly this class is finished and dropped, not only the
			// first one found.
			if (activity.getClass() == mClass) {
				activity.finish();
				ite.remove();
			}
		}
	}

	public static void initImageLoader(Context context) {
		// Background priority is NORM_PRIORITY - 2, which is 3. LIFO loads the newest request
		// first, disk cache files are named by MD5, and only one size of each image is kept in
		// memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 百度地图设置
	 */
	private void initLocation() {
		tempMode = LocationClientOption.LocationMode.Battery_Saving;
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		// The "bd09ll" coordinate type is used, a fix is requested every 1000 ms with GPS off, and
		// addresses and nearby POIs are included. requestLocation asks for a first fix right after
		// start.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(false);
		option.setIgnoreKillProcess(true);
		option.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation();
	}

	/**
	 * 定位监听，保存当前经纬度
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			MyConstants.latitude = location.getLatitude();
			MyConstants.longitude = location.getLongitude();
		}
	}
}
