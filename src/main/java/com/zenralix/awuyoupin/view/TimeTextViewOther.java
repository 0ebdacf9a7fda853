/*
 * Shows an hours, minutes and seconds countdown in three TextViews taken from time_down in
 * onFinishInflate, so setTimes should be called only after inflation. setTimes starts a
 * CountDownTimer. Its onTick splits the remaining whole seconds with
 * StringUtil.getDownTimeBySecond and writes two-digit fields through ComputeTime. Only one timer
 * is kept in the time field, so a new setTimes replaces the running countdown.
 */
package com.zenralix.awuyoupin.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.utils.StringUtil;

public class TimeTextViewOther extends LinearLayout{
	

	private Context context;

	private TextView hour;
	private TextView minute;
	private TextView second;
	private TimeCount time;
	
	
	
	public TimeTextViewOther(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public TimeTextViewOther(Context context, AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		this.context = context;
	}
 
	/**
	 * Takes seconds, e.g. 90 becomes a 90000 ms timer ticking every 1000 ms; every call stops the
	 * timer before and starts a new one.
	 */
	public void setTimes(long seconds) {
		if (time != null) time.cancel();
		time=new TimeCount(seconds*1000, 1000);
		time.start();	
				
	}
 
	/**
	 * Pads values below 10 with a leading zero, so 5 shows "05" and 42 shows "42".
	 */
	private void ComputeTime(long mhour,long mmin,long msecond){

		if(mhour<0){
			hour.setText("00");
		}
		
		if(mmin<0){
				minute.setText("00");
			}
		
		if(msecond<0){
			second.setText("00");
			}
		if(mhour<10){ 
			hour.setText("0"+mhour);
			}else{
				hour.setText(mhour+"");
			}
			
			if(mmin<10){
				minute.setText("0"+mmin);
			}else{
				minute.setText(mmin+"");
			}
			
			if(msecond<10){
				second.setText("0"+msecond);
			}else{
				second.setText(msecond+"");
			}
			
		}

	private void init() {		
		// The layout is inflated without a parent and then added as a child of this view.
		View view = LayoutInflater.from(context).inflate(R.layout.time_down, null);
		
		
		hour=(TextView)view.findViewById(R.id.tv_hour1);
		second=(TextView)view.findViewById(R.id.tv_second1);
		minute=(TextView)view.findViewById(R.id.tv_minute1);
		
		addView(view);
		
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();	
	}
	
	class TimeCount extends CountDownTimer
	{
		
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			

			super(millisInFuture, countDownInterval); 
		}
		
		@Override
		public void onFinish()
		{
			time.cancel();
		}
		
		@Override
		public void onTick(long millisUntilFinished)
		    {
			
			// Integer division drops partial seconds, so 89500 ms is shown as 89 s; the first
			// three values are passed as hour, minute and second.
			long[] times=StringUtil.getDownTimeBySecond(millisUntilFinished/1000);
			ComputeTime(times[0],times[1],times[2]);
			
			
		}

	}
}
