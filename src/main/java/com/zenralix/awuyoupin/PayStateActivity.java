/*
 * Shows the outcome of a payment from the payState and payMoney intent extras, choosing the icon,
 * title and text for success, cash on delivery or failure. Leaving by the back button or by system
 * back runs backDeal. backDeal uses the global BaseApplication.isOrderPay flag to choose between
 * broadcasting an order refresh and opening the order list.
 */
package com.zenralix.awuyoupin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.utils.StringUtil;

/**
 * Description: 支付成功显示页面
 */
public class PayStateActivity extends BaseActivity {
	/**
	 * Any other value, including the -1 default in init, is shown as a failure.
	 */
	public static final int PAY_FAIL = 1;//支付失败
	public static final int PAY_SUCESS = 0;//支付成功
	public static final int PAY_HUODAO_SUCESS = 2;//货到付款成功

	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;

	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;

	@AbIocView(id = R.id.iv_pay_state)
	private ImageView iv_pay_state;
	@AbIocView(id = R.id.tv_pay_state)
	private TextView tv_pay_state;
	@AbIocView(id = R.id.tv_pay_text_state)
	private TextView tv_pay_text_state;

	@AbIocView(id = R.id.tv_pay_count)
	private TextView tv_pay_count;

	@AbIocView(id = R.id.ll_pay_money)
	private LinearLayout ll_pay_money;

	private int payState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state_success);
		init();
	}

	/**
	 * @Description 初始化数据
	 */
	@Override
	protected void init() {
		tv_head_name.setText("支付状态");
		payState = getIntent().getIntExtra("payState", -1);
		String payMoney = getIntent().getStringExtra("payMoney");
		// Hidden by default. The success and failure branches show it when an amount is passed.
		ll_pay_money.setVisibility(View.GONE);
		if (payState == PAY_SUCESS) {//-----------支付成功
			iv_pay_state.setImageResource(R.drawable.pay_success);
			tv_pay_state.setText("支付成功");
			// The amount row appears only when a non-empty amount was passed, such as "0.0元" for a
			// zero-amount order.
			if (!StringUtil.isNull(payMoney)) {
				ll_pay_money.setVisibility(View.VISIBLE);
				tv_pay_count.setText(payMoney);
			}
			tv_pay_text_state.setText(R.string.str_pay_success);
		} else if (payState == PAY_HUODAO_SUCESS) {//-----------货到付款成功
			iv_pay_state.setImageResource(R.drawable.pay_success);
			// Cash on delivery never shows an amount, even if one was passed.
			tv_pay_state.setText("交易成功");
			ll_pay_money.setVisibility(View.GONE);
			tv_pay_text_state.setText(R.string.str_pay_huodao);
		} else {//支付失败
			iv_pay_state.setImageResource(R.drawable.pay_unsuccess);
			tv_pay_state.setText("支付失败");
			
			if (!StringUtil.isNull(payMoney)) {
				ll_pay_money.setVisibility(View.VISIBLE);
				tv_pay_count.setText(payMoney);
			}
			tv_pay_text_state.setText(R.string.str_pay_fail);
		}
	}

	/** 
	 * @Description 返回处理
	 */
	private void backDeal(){
		// The order submit screen clears isOrderPay, so payments started there take the else
		// branch; success also broadcasts update_trolley_active there.
		if(BaseApplication.isOrderPay){//从订单直接支付
			sendBroadcast(new Intent("update_order"));
		}else{//从购物车生成订单支付
			if(payState == PAY_SUCESS ||
					payState == PAY_HUODAO_SUCESS){//支付成功或者货到付款
				startActivity(new Intent(context, OrderManagerActivity.class));
				sendBroadcast(new Intent("update_trolley_active"));
			}else if(payState == PAY_FAIL){//支付失败
				startActivity(new Intent(context, OrderManagerActivity.class));
			}
		}
		// Runs for every state, so an unknown payState without the flag just closes the screen.
		finish();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			backDeal();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backDeal();
	}
}
