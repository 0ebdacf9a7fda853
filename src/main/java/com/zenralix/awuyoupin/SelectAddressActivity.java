/*
 * Lets the user pick an area in a CityPicker and returns it to the caller. Confirming sets
 * RESULT_OK with the chosen address text and area id. Cancel, or a tap on the blank area, closes
 * without setting a result.
 */
package com.zenralix.awuyoupin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.view.CityPicker;

public class SelectAddressActivity extends AbActivity{
   @AbIocView(id = R.id.cp_citypicker_2)
	private CityPicker cityPicker;
	@AbIocView(click = "mOnClick", id = R.id.empty_view4)
	private View empty_view;
	@AbIocView(click = "mOnClick", id = R.id.tv_address_cancle)
	private TextView cancle;
	@AbIocView(click = "mOnClick", id = R.id.tv_address_eusure)
	private TextView ensure;
         /**
          * Passed to the picker as its starting area. It stays -1 in this class.
          */
         private Long areaId=-1L;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		cityPicker.initAddressinfo(areaId);
	}
            
	public void mOnClick(View v){
		switch(v.getId()){
		case R.id.tv_address_cancle://点击取消按钮
		case R.id.empty_view4://点击空白区域所要执行的方法		
			finish();
			break;
		case R.id.tv_address_eusure://点击确定按钮		
			// Both values are read from the picker when confirm is pressed, so they match its
			// current selection.
			String address = cityPicker.getCityString();
	        long selectedAreaId=cityPicker.getCityId();
	        // 设置回调数据
			setResult(RESULT_OK,new Intent().putExtra("address", address).putExtra("areaId", selectedAreaId));
			finish();
			break;
		default:
			break;
		}
	}
}
