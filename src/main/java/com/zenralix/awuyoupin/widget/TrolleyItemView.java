/*
 * Builds and drives one shopping-cart row for an AppCartItem. getView inflates and fills the row,
 * and its controls change a selection flag and the quantity. Changes are reported to a
 * caller-supplied Handler as messages with arg1 = position: 257 on each setCheck call and 258 on
 * any quantity text change. The plus and minus buttons do not change the number locally; they send
 * an edit request through HttpResult, and goodNum changes only when editNumberHandler gets a
 * successful response. getView must run before setCheck or getMoney, which use its child views.
 */
package com.zenralix.awuyoupin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppCartItem;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;

@SuppressLint("ViewConstructor")
public class TrolleyItemView extends View {
	private RelativeLayout rl_troll_select	;
	private ImageView iv_item_select	;
	private ImageView iv_item_icon	;
	private EditText et_item_number;
	private TextView tv_item_name	;
	private TextView tv_item_money	;
	private TextView tv_old_price;
	private ImageView iv_down_btn;
	private ImageView iv_add_btn;
	private TextView tv_item_guige;
	private View item_line;
	
	private boolean check = false;
	/**
	 * goodNum holds the quantity as of the last successful server edit, starting from the cart
	 * item.
	 */
	private int goodNum = 0,position = 0;
	private Context context;
	
	private Handler handler;
	private AppCartItem appCartItem = null;
	
	public TrolleyItemView(Context context,Handler handler,AppCartItem appCartItem){
		super(context);
		this.context = context;
		this.handler = handler;
		this.appCartItem = appCartItem;
	}
	
	/**
	 * Each call inflates a new row and rebinds every view field to it, so the fields always refer
	 * to the most recently returned view.
	 */
	public View getView() {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_trolley_list, null);
		rl_troll_select = (RelativeLayout) convertView
				.findViewById(R.id.rl_troll_select);
		iv_item_select = (ImageView) convertView
				.findViewById(R.id.iv_troll_select);
		iv_down_btn = (ImageView) convertView
				.findViewById(R.id.iv_btn_down);
		iv_add_btn = (ImageView) convertView
				.findViewById(R.id.iv_btn_add);
		item_line = convertView
				.findViewById(R.id.item_line);
		et_item_number = (EditText) convertView
				.findViewById(R.id.et_item_number);
		tv_old_price = (TextView) convertView
				.findViewById(R.id.tv_item_oldprice);
		// ORs in the strike-through flag so the old price is crossed out while the other paint
		// flags are kept.
		tv_old_price.getPaint().setFlags(
				 tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_item_guige = (TextView) convertView
				.findViewById(R.id.tv_item_guige);
		tv_item_name = (TextView) convertView
				.findViewById(R.id.tv_item_name);
		tv_item_money = (TextView) convertView
				.findViewById(R.id.tv_item_money);
		iv_item_icon = (ImageView) convertView
				.findViewById(R.id.iv_item_icon);
		
		et_item_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Message msg = new Message();
				msg.what = 258;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		rl_troll_select.setOnClickListener(clickListener);
		iv_down_btn.setOnClickListener(clickListener);
		iv_add_btn.setOnClickListener(clickListener);
		
		if(appCartItem != null){
			goodNum = appCartItem.getQuantity();
			et_item_number.setText(""+goodNum);
			tv_item_name.setText(appCartItem.getAppProductList().getName());
			// The price is shown as a float string, for example 12.5 becomes "12.5", and getMoney
			// parses this text back.
			tv_item_money.setText(appCartItem.getAppProductList().getPrice().floatValue()+"");
			if(!StringUtil.isNull(appCartItem.getAppProductList().getImage())){
				ImageLoaderUtil.display(
						appCartItem.getAppProductList().getImage(),
						iv_item_icon);
			}
			tv_old_price.setText("￥"+appCartItem.getAppProductList().getMarketPrice().floatValue());
			tv_item_guige.setText(appCartItem.getAppProductList().getSpecificationDesc());
		}
		return convertView;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public boolean isCheck() {
		return check;
	}

	/**
	 * Updates the icon and sends 257 on every call, even when the value is unchanged.
	 */
	public void setCheck(boolean check) {
		this.check = check;
		if(check){
			iv_item_select.setImageResource(R.drawable.radio_btn_pressed);
		}else{
			iv_item_select.setImageResource(R.drawable.radio_btn_normal);
		}
		Message msg = new Message();
		msg.what = 257;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}
	
	public View getItem_line() {
		return item_line;
	}
	
	/**
	 * Multiplies the quantity text by the shown price: "3" and "12.5" give 37.5. Empty quantity
	 * text gives 0, and text that is not an integer throws NumberFormatException.
	 */
	public Float getMoney(){
		float money = 0;
		if(!StringUtil.isEmpty(et_item_number.getText().toString())){
			int number = Integer.valueOf(et_item_number.getText().toString());
			float price = Float.valueOf(tv_item_money.getText().toString());
			money = number * price;
		}
		return money;
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_troll_select:
				if(check)
					setCheck(false);
				else
					setCheck(true);
				break;
			case R.id.iv_btn_down:
				// isAdd records the direction, so the response handler knows whether to add or
				// subtract one; the request carries goodNum minus or plus one.
				isAdd = false;
				if(appCartItem != null)
					 editCartNumber(appCartItem.getCartItemId(),(goodNum - 1));
				break;
			case R.id.iv_btn_add:
				isAdd = true;
				if(appCartItem != null)
					editCartNumber(appCartItem.getCartItemId(),(goodNum + 1));
				break;
			}
		}
	};
	
	private boolean isAdd = false;
	  /**
	   * Sends the new absolute quantity as strings together with MyConstants.accessToken. The
	   * result arrives at editNumberHandler with what = HttpConstant.URL_CART_EDIT_NUMBER.
	   */
	  private void  editCartNumber(long cartItemId,int quantity){
		   HttpResult httpResult = new HttpResult(context,
					editNumberHandler, "加载中...");
			httpResult.editCartNumber(MyConstants.accessToken, cartItemId+"", quantity+"");
	  }
	  
	  @SuppressLint("HandlerLeak") private Handler editNumberHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case HttpConstant.URL_CART_EDIT_NUMBER:
					BaseEntity response = (BaseEntity) msg.obj;
					// On success goodNum moves by one in the isAdd direction; a null or failed
					// response leaves it unchanged. Setting the text then triggers the 258
					// message.
					if (response != null && response.isSuccess()) {
						if(isAdd)
							goodNum += 1;
						else
							goodNum -= 1;
						et_item_number.setText(goodNum+"");
					}
					break;
				}
			}
		};

	public AppCartItem getAppCartItem() {
		return appCartItem;
	}

	public void setAppCartItem(AppCartItem appCartItem) {
		this.appCartItem = appCartItem;
	}
	
}
