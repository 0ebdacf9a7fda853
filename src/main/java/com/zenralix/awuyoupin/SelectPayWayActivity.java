/*
 * Lets the user choose how to pay an order and whether to spend points, then carries out the
 * payment. One server call, toPayment, serves two roles. With isPay false, its reply refreshes the
 * points used, their cash value and the amount due. With isPay true, the same reply starts the
 * chosen payment. The call runs on create, on each points toggle, on retry and on the pay button,
 * and the handler reads payWay, money and isPay as shared state. Alipay goes through AliPayUtil,
 * WeChat through PayActivity with a prepay id, and the other outcomes go to PayStateActivity.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.bean.AppConfirmOrder;
import com.zenralix.awuyoupin.bean.AppOrder;
import com.zenralix.awuyoupin.entries.AppBuildEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AliPayUtil;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;

import java.util.Map;

/**
 * 选择支付方式
 */
public class SelectPayWayActivity extends BaseActivity
{
 
	/**
	 * These values also serve as the payment method id sent to the server, since toPayment passes
	 * payWay as paymentMethodId.
	 */
	private static final int ALIPAY = 1;// 支付宝
	private static final int WEIXINPAY = 2; // 微信支付
	private static final int BANKPAY =3;// 银行卡
	private static final int COMEPAY=4;//货到付款
    private int payWay=ALIPAY;//支付方式 默认支付方式为支付宝
    /**
     * Toggled by the points row. Each toggle refetches the amounts with the new choice.
     */
    private boolean pointSelect=true;//默认是选择积分的
  
    
    private float pointMoney=0.00f;//积分抵用金额
    /**
     * Set only from a preview reply, so a pay press uses the amount from the last refresh.
     */
    private float money=0.00f;//支付金额 为0时直接跳转到支付结果页面

	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(id = R.id.tv_name)
	private TextView tv_name;
	@AbIocView(click = "onClick", id = R.id.fl_select_alipay)
	private FrameLayout fl_alipay;
	@AbIocView(click = "onClick", id = R.id.fl_select_huodao)
	private FrameLayout fl_huodao;
	@AbIocView(click = "onClick", id = R.id.fl_select_point)
	private FrameLayout fl_usepoint;
	@AbIocView(click = "onClick", id = R.id.fl_select_bank)
	private FrameLayout fl_select_bank;
	@AbIocView(click = "onClick", id = R.id.fl_select_weixin)
	private FrameLayout fl_select_weixin;
	@AbIocView(id = R.id.tv_shen_points)
	private TextView  tv_shen_points;//积分余额
	@AbIocView(id = R.id.tv_pay_money)
	private TextView  tv_pay_money;//支付金额

	@AbIocView(id = R.id.iv_select_alipay)
	private ImageView iv_select_alipay;
	@AbIocView(id = R.id.iv_select_huodao)
	private ImageView iv_select_huodao;
	@AbIocView(id = R.id.iv_select_point)
	private ImageView iv_select_point;
	@AbIocView(id = R.id.iv_select_bank)
	private ImageView iv_select_bank;
	@AbIocView(id = R.id.iv_select_weixin)
	private ImageView iv_select_weixin;
	@AbIocView(id = R.id.tv_use_points)
	private TextView tv_use_points;//选择的积分数
	@AbIocView(id = R.id.tv_point_money)
	private TextView tv_point_money;//选择的积分数大约换算的金额
	
      /**
       * True from a pay press until its reply is handled. It decides which branch the handler
       * takes.
       */
      private boolean isPay=false;//用于判断用户点击
	@AbIocView(click = "onClick", id = R.id.bt_pay)
	private Button bt_pay;

	private String orderNo="";//订单号
    
	@AbIocView(id = R.id.view_no_net)
	private LinearLayout no_net;//网络异常
	
	@AbIocView(click = "onClick", id = R.id.iv_load_again)
	private ImageView iv_load_again;//重新加载一次
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pay);
		init();
		orderNo=getIntent().getStringExtra("orderNo");
		toPayment(orderNo, payWay,pointSelect);	
		BaseApplication.isOrderPay=true;	//已经进入到订单选择支付的页面
	}


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case HttpConstant.NET_CONN_ERROR:
			case HttpConstant.HTTP_FAIL:
				no_net.setVisibility(View.VISIBLE);				
				// A failed pay request must not turn the next refresh into a payment.
				isPay=false;
				break;
			case HttpConstant.URL_PAYMENT:
				if(no_net.getVisibility()==View.VISIBLE)
                 { 
				 no_net.setVisibility(View.GONE);
                 }
				AppBuildEntity pointEntity = (AppBuildEntity) msg.obj;
				// A pay reply re-enables the pay button, whatever its outcome.
				isClickSumbit=false;
				if (pointEntity != null && pointEntity.isSuccess())
				{
					AppConfirmOrder appConfirmOrderBean=pointEntity.getAppConfirmOrder();
					if(appConfirmOrderBean!=null)
					{
						if(isPay){//支付
							// Cash on delivery is checked before the amount, so it always goes to
							// the result page with PAY_HUODAO_SUCESS, even when money is 0.
							if(payWay==COMEPAY)//货到付款
							{								
								toPayResult("",PayStateActivity.PAY_HUODAO_SUCESS);
								finish();
							}else if(money<=0)//金额为0 无需支付
							{
								// Example: a total of 0 after points shows "0.0元" with PAY_SUCESS,
								// since nothing needs paying.
								toPayResult(money+"元",PayStateActivity.PAY_SUCESS);
								finish();
							}else if (payWay==ALIPAY) {
								//支付宝支付
								toPay(orderNo,payWay,StringUtil.getDoubleTwo(money));	
							}else if (payWay==WEIXINPAY) {
								// The order is cached before anything else. PayActivity is started
								// and wxPayMoney is stored only when the order has a spare
								// parameter map. Without one, nothing is launched.
								BaseApplication.getInstance().addCacheOrder(context);
								AppOrder appOrder = appConfirmOrderBean.getAppOrder();
								Map<String, String> map = appOrder.getSpareParamMap();
								if (map!=null) {
									String prepay_id = map.get("prepay_id");
									startActivity(new Intent(context,PayActivity.class).putExtra("prepay_id", prepay_id));
									MyConstants.wxPayMoney = appOrder.getAmount() .floatValue()+"";
								}
							}else if (payWay==BANKPAY) {
								// No bank card payment is available in the app, so the order stays unpaid.
								toPayResult(money+"元",PayStateActivity.PAY_FAIL);
								finish();
							}
							// Reset after each pay dispatch, so a later points toggle or retry is
							// a preview again.
							isPay=false;
						}else{//刷新积分抵用和支付金额
							// The points value is usePoint divided by the point rate, in float
							// arithmetic. Example: 500 points at a rate of 100 give 5.0. A rate of
							// 0 gives Infinity rather than an exception.
							pointMoney=appConfirmOrderBean.getUsePoint()/Float .valueOf(appConfirmOrderBean.getPointRate());
							tv_use_points.setText(""+ appConfirmOrderBean.getUsePoint());
							tv_point_money.setText(pointMoney+"");
							money =pointEntity.getAppConfirmOrder().getAppOrder().getAmount().floatValue();
							tv_pay_money.setText("￥"+money);		
						}
					}
						
				}else{
					// A null or unsuccessful reply cancels the pending payment, so the next reply
					// is treated as a preview.
					isPay=false;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void init()
	{
		tv_name.setText(R.string.title_pay_way);
		setSelected(ALIPAY);
	}
	
	private boolean isClickSumbit=false;//判断是否快速点击支付
	/**
	 * 选中
	 */
	private void setSelected(int type)
	{
		// All four method marks are reset before one is set, so only one shows as chosen. The
		// points mark is separate and is not touched here.
		iv_select_alipay.setImageResource(R.drawable.radio_btn_normal);
		iv_select_weixin.setImageResource(R.drawable.radio_btn_normal);
		iv_select_bank.setImageResource(R.drawable.radio_btn_normal);
		iv_select_huodao.setImageResource(R.drawable.radio_btn_normal);
		payWay=type;
		switch (type)
		{
		case ALIPAY:
			iv_select_alipay.setImageResource(R.drawable.radio_btn_pressed);		
			break;
		case WEIXINPAY:
			iv_select_weixin.setImageResource(R.drawable.radio_btn_pressed);
			break;
		case BANKPAY:
			iv_select_bank.setImageResource(R.drawable.radio_btn_pressed);
			break;
		case COMEPAY:
			iv_select_huodao.setImageResource(R.drawable.radio_btn_pressed);
			break;
		}
	}


	/**
	 * 支付
	 * 
	 * @param sn
	 * @param payWay
	 * @param money
	 */
	private void toPay(String sn, final int  payWay, String money)
	{
		// Only the Alipay case acts, and the handler calls this only when payWay is ALIPAY.
		switch (payWay)
		{
		case ALIPAY:
			AliPayUtil aliPayUtil = new AliPayUtil(context);
			aliPayUtil.pay(sn, "阿唔优品的订单","阿唔优品的订单", money, false);
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.iv_load_again:
			toPayment(orderNo, payWay,pointSelect);	
			break;
		case R.id.fl_select_alipay:
			setSelected(ALIPAY);
			break;
		case R.id.fl_select_weixin:
			setSelected(WEIXINPAY);
			break;
		case R.id.fl_select_bank:
			setSelected(BANKPAY);
			break;
		case R.id.fl_select_huodao:
			setSelected(COMEPAY);
			break;
		case R.id.fl_select_point://选择积分或者取消选择积分
			// Flips the points choice and refetches the amounts. The current payWay is sent too,
			// while isPay stays as it was.
			if(pointSelect==false)
			{
				iv_select_point.setImageResource(R.drawable.radio_btn_pressed);
				pointSelect=true;							
			}else{		
				iv_select_point.setImageResource(R.drawable.radio_btn_normal);
				pointSelect=false;							
			}
			toPayment(orderNo, payWay,pointSelect);	//调用查询支付每个订单的支付金额和积分抵用情况
			break;
		case R.id.bt_pay:
			// isClickSumbit blocks repeat presses until a pay reply clears it, so the order is not
			// submitted twice.
			if(isClickSumbit==false)
			{
				if(payWay==-1)
				{
					showToastShort("请选择支付方式");
				}else{
					isPay=true;	
					isClickSumbit=true;
					toPayment(orderNo, payWay,pointSelect);		
				}				
			}
			break;
		case R.id.bt_back:
			finish();			
			break;
		}
	}
	
	//转入支付结果页面
	private void toPayResult(String payMoney,int payState) 
	{	
		//传递支付金额、支付状态和来源
		startActivity(new Intent(context,PayStateActivity.class)
		.putExtra("payMoney", payMoney)
		.putExtra("payState",payState)
		.putExtra("come", "order")
		);		
	}
	//支付订单
	private void toPayment(String orderNo, long paymentMethodId,boolean isUsePoint)
	{
		// The access token comes from MyConstants, and the reply goes to this screen's handler as
		// URL_PAYMENT or a failure code.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.toPayment(MyConstants.accessToken,orderNo,paymentMethodId,isUsePoint);
	}

}
