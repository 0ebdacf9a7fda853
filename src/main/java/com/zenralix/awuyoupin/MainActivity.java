/*
 * Shows five tab pages, each fragment in its own FrameLayout, and switches tabs by hiding every
 * container and resetting every icon before showing the chosen one. Icon taps and the "to_trolley"
 * and "to_mine" broadcasts both go through changePage, which for tabs 1 to 4 also broadcasts that
 * the tab became active. A receiver registered in onCreate and removed in onDestroy also updates
 * the cart badge from MyConstants.cart_count and acts on a push command read from shared
 * preferences. close() finishes this screen from elsewhere through a static reference.
 */
package com.zenralix.awuyoupin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenralix.awuyoupin.entries.PushEntity;
import com.zenralix.awuyoupin.fragment.ClassifyFragment;
import com.zenralix.awuyoupin.fragment.CommunityFragment;
import com.zenralix.awuyoupin.fragment.HomeFragment;
import com.zenralix.awuyoupin.fragment.MineFragment;
import com.zenralix.awuyoupin.fragment.TrolleyFragment;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.JsonUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.OprationSp;
import com.zenralix.awuyoupin.widget.BadgeView;

/**
 * @ClassName: MainActivity
 * @Description:首页展示
 *
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Set in onCreate and read only by close(), so close() needs onCreate to have run first; a
	 * later MainActivity replaces the reference.
	 */
	private static Activity activity = null;
	private FrameLayout fl_class, fl_commutry, fl_home, fl_mine,fl_trolley;
	private Activity mContext = null;
	private ImageView rb_classify, rb_community, rb_home, rb_mine,rb_shopping_car;
	private FragmentTransaction fragmentTransaction;
	private MyReceiver mMyReceiver;
	private BadgeView car_count;
	private HomeFragment homeFragment;
	private ClassifyFragment classifyFragment;
	private CommunityFragment communityFragment;
	private TrolleyFragment trolleyFragment;
	private MineFragment mineFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		activity = this;
		// initView runs before registerMyReceiver so the badge, containers and icons exist before
		// any broadcast reaches onReceive.
		initView();
		registerMyReceiver();
		
		
	}

	private void initView() {
		fl_home = (FrameLayout) findViewById(R.id.fl_home);
		fl_class = (FrameLayout) findViewById(R.id.fl_calss);
		fl_commutry = (FrameLayout) findViewById(R.id.fl_commutry);
		fl_trolley = (FrameLayout) findViewById(R.id.fl_trolley);
		fl_mine = (FrameLayout) findViewById(R.id.fl_mine);
	
		rb_home = (ImageView) findViewById(R.id.rb_home);
		rb_classify = (ImageView) findViewById(R.id.rb_classify);
		rb_community = (ImageView) findViewById(R.id.rb_community);
		rb_shopping_car = (ImageView) findViewById(R.id.rb_shopping_car);
		rb_mine = (ImageView) findViewById(R.id.rb_mine);
       
		car_count = (BadgeView) findViewById(R.id.tv_cart_count1);// 购物车的数量
		// The badge starts hidden; only a "bottom_count_show" broadcast with a positive count
		// shows it.
		car_count.hide();

		rb_home.setOnClickListener(new ImageViewClickListener());
		rb_classify.setOnClickListener(new ImageViewClickListener());
		rb_community.setOnClickListener(new ImageViewClickListener());
		rb_shopping_car.setOnClickListener(new ImageViewClickListener());
		rb_mine.setOnClickListener(new ImageViewClickListener());
		rb_home.setOnClickListener(new ImageViewClickListener());

		rb_home.setBackgroundResource(R.drawable.home_click);
		
		
		// initFragment ends with changePage(0), which touches every container and icon, so it must
		// stay after all the lookups above.
		initFragment();
	}

	/**
	 * 
	 * @Title: ImageViewClickListener
	 * @Description: ImageView的点击事件
	 *
	 */
	public class ImageViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Maps the tapped icon's id to a page index from 0 to 4; ids not listed do nothing.
			switch (v.getId()) {
			case R.id.rb_home:
				changePage(0);
				break;

			case R.id.rb_classify:
				changePage(1);
				break;

			case R.id.rb_community:
				changePage(2);
				break;

			case R.id.rb_shopping_car:
			
				// The cart tab opens only when logged in; otherwise a toast asks to log in, login
				// is started and the current tab stays shown.
				if (BaseApplication.isLogin){
					changePage(3);
				} else {
				AppUtils.showToast(mContext, "请先登录");
				AppUtils.userLogin(mContext);
			}
				break;

			case R.id.rb_mine:
				changePage(4);
				break;
			}
		}

	}

	/**
	 * All five fragments stay attached, each in its own container, so switching tabs only changes
	 * container visibility and never rebuilds a fragment.
	 */
	private void initFragment() {
		homeFragment = new HomeFragment();
		classifyFragment = new ClassifyFragment();
		communityFragment = new CommunityFragment();
		trolleyFragment = new TrolleyFragment();
		mineFragment = new MineFragment();
		
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fl_home, homeFragment);
	    fragmentTransaction.replace(R.id.fl_calss, classifyFragment);
	    fragmentTransaction.replace(R.id.fl_commutry, communityFragment);
	    fragmentTransaction.replace(R.id.fl_trolley, trolleyFragment);
	    fragmentTransaction.replace(R.id.fl_mine, mineFragment);
		fragmentTransaction.commit();

		changePage(0);

	}

	/**
	 * 
	 * @Title: changePage
	 * @Description:ImageView的选择监听
	 * @param page
	 *            下标
	 *
	 */
	private void changePage(int page) {
		// setCheck first hides every container and shows every icon unselected, so after pages 0
		// to 4 exactly one container is visible; any other index leaves all five hidden.
		setCheck();
		switch (page) {
		case 0:// 首页
			fl_home.setVisibility(View.VISIBLE);
			rb_home.setBackgroundResource(R.drawable.home_click);
			break;
		case 1:// 分类
			fl_class.setVisibility(View.VISIBLE);
			rb_classify.setBackgroundResource(R.drawable.classification_click);
			// Pages 1 to 4 announce the newly shown tab with a broadcast whose action is matched
			// by exact text; page 0 sends none.
			sendBroadcast(new Intent("update_class_active"));
			break;
		case 2:// 社区
			fl_commutry.setVisibility(View.VISIBLE);
			rb_community.setBackgroundResource(R.drawable.community_click);
			sendBroadcast(new Intent("update_communtry_active"));
			break;
		case 3:// 购物车
			fl_trolley.setVisibility(View.VISIBLE);
			rb_shopping_car.setBackgroundResource(R.drawable.shopping_car_click);
			sendBroadcast(new Intent("update_trolley_active"));
			break;
		case 4:// 我的
			fl_mine.setVisibility(View.VISIBLE);
			rb_mine.setBackgroundResource(R.drawable.mine_click);
			sendBroadcast(new Intent("update_mine_index"));
			break;

		default:
			break;
		}
	}

	private void setCheck() {
		fl_home.setVisibility(View.GONE);
		fl_class.setVisibility(View.GONE);
		fl_commutry.setVisibility(View.GONE);
		fl_trolley.setVisibility(View.GONE);
		fl_mine.setVisibility(View.GONE);
		

		rb_home.setBackgroundResource(R.drawable.home_unclick);
		rb_classify.setBackgroundResource(R.drawable.classification_unclick);
		rb_community.setBackgroundResource(R.drawable.community_unclick);
		rb_shopping_car.setBackgroundResource(R.drawable.shopping_car_unclick);
		rb_mine.setBackgroundResource(R.drawable.mine_unclick);
	}
	
    /**
     * 
     * @Title: registerMyReceiver
     * @Description: 注册页面跳转、购物车数量和推送的广播监听
     */
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Priority only affects the delivery order of ordered broadcasts.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("to_trolley");
        intentFilter.addAction("bottom_count_show");
        intentFilter.addAction("to_mine");
        intentFilter.addAction("push_active");
      
        registerReceiver(mMyReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerMyReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    
    public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

           // Each action is tested in its own if, but an intent carries one action, so at most one
           // branch runs.
           if ("to_trolley".equals(intent.getAction())) {
        	   // Unlike the cart icon, this path opens the cart tab without checking login.
        	   changePage(3);
			}
           if ("to_mine".equals(intent.getAction())) {
        	   changePage(4);
			}
           if ("bottom_count_show".equals(intent.getAction())) {//购物车的数量显示
              	// For example cart_count 3 sets the badge text to "3" and shows it; 0 or a
              	// negative count hides it.
              	if(MyConstants.cart_count > 0) {
				  car_count.setText(MyConstants.cart_count + "");
				  car_count.show();
				 
              	 } else {
              		car_count.hide();
              	
              	 }
			    }
           	if ("push_active".equals(intent.getAction())) {
        	   
        	   // isWelcome is set before the payload is read, so it becomes true even if no
        	   // command follows.
        	   BaseApplication.isWelcome = true;
        	   
        	   // The push payload is read from preferences under "revierData", defaulting to "",
        	   // and parsed; a null result skips every command.
        	   String revierData = (String) OprationSp.getData(context, "revierData", "");
        	   PushEntity pushEntity = JsonUtils.toObject(revierData, PushEntity.class);
        	   if(pushEntity !=null) {
        	   String appCmd = pushEntity.getAppCmd();
        		   // Commands compare by exact text and a null or unknown appCmd matches none:
        		   // logout starts login and broadcasts "CLOSE_PUTCHARSE", toArticle and
        		   // toOrderList open their screens only when logged in and start login otherwise,
        		   // and toSystemMessage opens the message list without a login check.
        		   if ("logout".equals(appCmd)) {
        			  AppUtils.userLogin(mContext);
        			  
        			  sendBroadcast(new Intent("CLOSE_PUTCHARSE"));
        		   } else if("toArticle".equals(appCmd)) {
        			  if(BaseApplication.isLogin){
        				  
        				  startActivity(new Intent(context, CommunityMessActivity.class));
        			      } else {
        			   AppUtils.userLogin(mContext);
        			  }
        			  
        		   } else if("toOrderList".equals(appCmd)) {
        			   if(BaseApplication.isLogin){
        				   startActivity(new Intent(context, OrderManagerActivity.class));
        			      } else {
        			   AppUtils.userLogin(mContext);
        			  }
        		   }else if("toSystemMessage".equals(appCmd)) {
        			//系统消息
        				 startActivity(new Intent(context, MessageActivity.class));  
        			  }
        	   
        	   }
        	   
			    }
			}
        }
    
    public static void close(){
    	// Finishes whichever MainActivity last ran onCreate, through the static reference.
    	activity.finish();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed by returning true, so the default handling never runs;
			// exitApp is called first, then the system message count is stored under "sys_count".
			AppUtils.exitApp(this);
			  //保存系统消息数量
	        OprationSp.addIntSharePrefence(this, "sys_count", MyConstants.sysmess_count);  
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
