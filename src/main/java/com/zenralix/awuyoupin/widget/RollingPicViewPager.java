/*
 * Shows a horizontally paged set of pictures loaded from URLs, with a row of dot indicators, two
 * arrow images and an optional timer that advances the page. initRollingUrlList rebuilds
 * everything from a URL list: one ImageView page and one dot per URL, a fresh adapter and page
 * listener, the arrow click handlers and the timer. mCurrentPage is shared by the arrows, the
 * timer runnable and the page listener, so whichever moved last decides where the next step
 * starts. The timer is a Runnable reposted on a Handler; it is cleared on detach and restarted on
 * attach when auto-play is on.
 */
package com.zenralix.awuyoupin.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.adapter.RollingPicViewPagerAdapter;
import com.zenralix.awuyoupin.utils.DensityUtil;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class RollingPicViewPager extends FrameLayout {

	
	private ViewPager mViewPager;
	private RollingPicViewPagerAdapter mPagerAdapter;
	private List<ImageView> mViewList = new ArrayList<ImageView>();
	private LinearLayout mDotsLayout;
	/**
	 * Dot currently highlighted; setDot resets it to the unchecked look before highlighting the
	 * new one.
	 */
	private Button mPreSelectedBt;
	/**
	 * Index of the page the arrows and the timer step from; onPageSelected also writes it after
	 * swipes.
	 */
	private int mCurrentPage = 0;
	private List<String> mUrlList;
	private MyPagerChangeListener myListener;
	private boolean playflag = false;
	private Context mContext;
	private ImageView img1,img2;
	private Handler handler = new Handler();
	/**
	 * Delay in milliseconds between automatic page moves, as passed to Handler.postDelayed.
	 */
	private long mTimeInterval;
	/**
	 * Cached page count; it is zero when the URL list is null, which skips page building and the
	 * timer.
	 */
	private int mTotalNum;
	
	public RollingPicViewPager(Context context) {
		super(context);
		this.mContext = context;
		initview();
	}

	public RollingPicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initview();
	}

	public RollingPicViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initview();
	}

	/**
	 * Inflates the layout straight into this FrameLayout and looks up its children; every
	 * constructor calls it, so these fields are set before initRollingUrlList runs.
	 */
	private  void initview(){
		LayoutInflater.from(mContext).inflate(R.layout.rollingpic_viewpager, this, true);
		mViewPager = (ViewPager)findViewById(R.id.ads_viewpager);
		mDotsLayout = (LinearLayout)findViewById(R.id.ads_dots);
		img1 = (ImageView)findViewById(R.id.img1);
		img2 = (ImageView)findViewById(R.id.img2);
	}
	
	
	/**
	 * Can be called again with a new list: old pages, dots and adapter are cleared first and the
	 * page resets to 0. isplay turns the timer on, timeInterval is its delay, and isarrow false
	 * hides both arrows.
	 */
	public void initRollingUrlList(List<String> picList,boolean isplay,long timeInterval,boolean isarrow) {
		mUrlList = picList;
		playflag = isplay;
		mTimeInterval = timeInterval;
		mTotalNum = mUrlList != null ? mUrlList.size() : 0;
		mViewList.clear();
		mDotsLayout.removeAllViews();
		mCurrentPage = 0;
		mViewPager.setAdapter(null);
		
		// One ImageView and one dot per URL, so dot i always belongs to page i. Each ImageView
		// shows its URL's picture over a white background.
		for(int i=0; i < mTotalNum; i++){
			ImageView imageview = new  ImageView(mContext);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageview.setLayoutParams(params);
			imageview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			imageview.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			ImageLoaderUtil.display(mUrlList.get(i), imageview);
			mViewList.add(imageview);
			
			// The dot is a plain Button sized 12 by 9 via DensityUtil.dip2px, added to the dots
			// row in page order.
			Button bt = new Button(mContext);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					DensityUtil.dip2px(mContext, 12),
					DensityUtil.dip2px(mContext, 9)
					);
			bt.setLayoutParams(layoutParams);
			bt.setBackgroundResource(R.drawable.btn_bg_uncheck_shap);
			mDotsLayout.addView(bt);
		}
		
		mPagerAdapter = new RollingPicViewPagerAdapter(mViewList);
		mPagerAdapter.notifyDataSetChanged();
		mViewPager.setAdapter(mPagerAdapter);
		myListener = new MyPagerChangeListener();
		// This listener keeps mCurrentPage and the highlighted dot in step with swipes and
		// programmatic page changes.
		mViewPager.setOnPageChangeListener(myListener);
		
		// Arrow clicks move one page back (img1) or forward (img2) from mCurrentPage, stopping at
		// the first and last page.
		img1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCurrentPage > 0) mCurrentPage--;
				mViewPager.setCurrentItem(mCurrentPage, true);
			}
		});
		img2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCurrentPage < mTotalNum - 1) mCurrentPage++;
				mViewPager.setCurrentItem(mCurrentPage, true);
			}
		});

		if (mTotalNum > 0) {
				// When the first URL is the text "null" or empty, dots and arrows keep their
				// visibility and no dot is highlighted yet.
				if (mUrlList.get(0).equals("null")){
				
				}else if (mUrlList.get(0).equals("")) {
					
				}else if (mTotalNum==1){
					mDotsLayout.setVisibility(View.GONE);
					img1.setVisibility(View.GONE);
					img2.setVisibility(View.GONE);
				}else {
					setDot(0);
				}
				
				// Removing any pending run before posting keeps repeated init calls from starting
				// a second timer chain.
				handler.removeCallbacks(switchTask);
				if (playflag) {
					handler.postDelayed(switchTask, mTimeInterval);
				}
				
				// Runs after the branches above, so isarrow false hides the arrows in every case.
				if (!isarrow){
					img1.setVisibility(View.GONE);
					img2.setVisibility(View.GONE);
				}
		}
	
	
	}
	
	
	
    /**
     * Advances one page and wraps with a modulo: with 3 pages, page 2 becomes 3 % 3 = 0. It
     * reposts itself, so it repeats every mTimeInterval until removeCallbacks; an exception skips
     * the repost and ends the chain.
     */
    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            try {
                mCurrentPage++;
                mCurrentPage=mCurrentPage % mTotalNum;
                mViewPager.setCurrentItem(mCurrentPage,true);
                handler.postDelayed(this, mTimeInterval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

	/**
	 * The timer stops when the view leaves its window, so a closed screen is not kept alive, and
	 * starts again when it comes back if auto-play is on.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacks(switchTask);
		if (playflag && mTotalNum > 0) {
			handler.postDelayed(switchTask, mTimeInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(switchTask);
		super.onDetachedFromWindow();
	}
	
	/**
	 * Dot i belongs to page i, so the page index picks the child of the dots row directly.
	 */
	private void setDot(int newpageid){
		if (mPreSelectedBt != null) {
			mPreSelectedBt.setBackgroundResource(R.drawable.btn_bg_uncheck_shap);
		}
		Button selectedBt = (Button) mDotsLayout.getChildAt(newpageid);
		selectedBt.setBackgroundResource(R.drawable.btn_bg_check_shap);
		mPreSelectedBt = selectedBt;
	}
	
	 /**
	  * Only onPageSelected acts; the scroll callbacks are left empty.
	  */
	 private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

	        @Override
	        public void onPageScrollStateChanged(int state) {
	        }
	        @Override
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	        }
	        @Override
	        public void onPageSelected(int position) {
	        	// The position is recorded before the empty URL check, so arrows and timer
	        	// continue from the shown page even when its dot is not updated.
	        	mCurrentPage = position;
	        	// A page whose URL is empty leaves the previous dot highlighted.
	        	if ("".equals(mUrlList.get(position))) {
					return;
				}
	        	setDot(position);
	        }
	    }
	
	
}
