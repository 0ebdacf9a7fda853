package com.zenralix.awuyoupin.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * Countdown that re-posts itself on the view every second once run() is posted, until it ends;
 * setTimes expects at least four values: days, hours, minutes, seconds.
 */
public class TimeTextView extends TextView implements Runnable{
	 
	private long mday ;
	private long mhour;
	private long mmin ;
	private long msecond;
	private boolean run = false;
 
	private long[] times;
	
	public long[] getTimes() {
		return times;
	}
 
	public void setTimes(long[] times) {
		this.times = times;
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}
 
	public TimeTextView(Context context) {
		super(context);
	}
 
	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
 
	private void ComputeTime(){
		// Borrows downward one unit at a time, e.g. 1d 0:0:0 becomes 0d 23:59:59.
		msecond--;
		
		if(msecond < 0){
			mmin--;
			msecond = 59;
			if(mmin<0){
				mmin = 59;
				mhour--;
				if(mhour<0){
					mhour = 23;
					mday--;
					
				}
			}
		}
	}
	public boolean isRun() {
		return run;
	}
 
	public void setRun(boolean run) {
		this.run = run;
	}
 
	public void run() {
 
		//标示已经开始
		run = true;
		ComputeTime();
		
		StringBuffer strTime = new StringBuffer();
 
		// Only 0d 0:0:0 is the end; it shows as ended and the countdown stops there.
		boolean ended = mday == 0 && mhour ==0 && mmin == 0 && msecond == 0;
		if(ended){
			//活动结束
			strTime.append("已结束");
		} else {
			
			if(mday == 0) {
				strTime.append("距离本场结束");
				strTime.append("  ");
				strTime.append(mhour);
				strTime.append(":");
				strTime.append(mmin);
				strTime.append(":");
				strTime.append(msecond);
			} else {
				strTime.append("距离本场结束");
				strTime.append("  ");
				strTime.append(mday);
				strTime.append("天");
				strTime.append(mhour);
				strTime.append(":");
				strTime.append(mmin);
				strTime.append(":");
				strTime.append(msecond);
			}	

		}
		
		Log.i("TimeTextView","----" + strTime);
		

		//设置显示
		this.setText(Html.fromHtml(strTime.toString()));
 
		//1秒后再次执行
		if (!ended) postDelayed(this, 1000);
	}
}
