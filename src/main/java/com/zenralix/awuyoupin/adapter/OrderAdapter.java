/*
 * Shows a list of orders, each row holding an order number, a status text, a paid amount, a nested
 * list of its goods and action buttons chosen from the order's state. setOrderList appends orders
 * and a parallel list of expand flags, and getView reads both by the same position. Button taps
 * and taps on the order-number area are forwarded with the row position to the OrderItemListsen
 * the caller sets. A row with more than two goods first shows two plus a look-more button; tapping
 * it sets that row's flag and redraws, so the nested list then shows every item.
 */
package com.zenralix.awuyoupin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.BaseActivity;
import com.zenralix.awuyoupin.OrderState;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppOrderList;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.MyListViewNoScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */
@SuppressLint("InflateParams")
public class OrderAdapter extends MyBaseAdapter {
	private OrderItemListsen orderItemListsen;
	private Holder holder;
	/**
	 * One expand flag per row, indexed like objects; it lives outside the recycled views so a row
	 * stays expanded after it scrolls away and back.
	 */
	private ArrayList<SelectMore> selectList = new ArrayList<SelectMore>();
	private BaseActivity activity;
	
	/**
	 * The status argument is not stored; each row gets its state from its own order through
	 * OrderState.
	 */
	public OrderAdapter(Context context,int status) {
		super(context);
	}

	public interface OrderItemListsen {
		public void onOrderItemListsen(View view, int position);
	}

	public void setOrderList(List<AppOrderList> list){
		objects.addAll(list);
		for(int i=0;i<objects.size();i++){
			selectList.add(new SelectMore(false));
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void clear() {
		// Both lists are emptied together so positions in objects and in the flags stay aligned
		// for the next load.
		super.clear();
		selectList.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_frag_orders, null);
			holder = new Holder();
			holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.tv_goods_number = (TextView) convertView.findViewById(R.id.tv_item_num);
			holder.bt_order_pay = (ImageView) convertView.findViewById(R.id.bt_order_pay);
			holder.bt_order_delete = (ImageView) convertView.findViewById(R.id.bt_order_delete);
			holder.bt_order_eumlv= (ImageView) convertView.findViewById(R.id.bt_order_eumlv);
			holder.bt_order_put= (ImageView) convertView.findViewById(R.id.bt_order_put);
			holder.bt_order_sure= (ImageView) convertView.findViewById(R.id.bt_order_sure);
			holder.rl_look_more = (RelativeLayout) convertView.findViewById(R.id.rl_look_more);
			holder.rl_order_no = (RelativeLayout) convertView.findViewById(R.id.rl_order_no);
			holder.goods_list = (MyListViewNoScroll) convertView.findViewById(R.id.ablv_order_goods_list);
			holder.iv_look_more = (ImageView) convertView.findViewById(R.id.iv_look_more);
			holder.tv_look_more = (TextView) convertView.findViewById(R.id.tv_look_more);
			holder.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);
			holder.splite_line = convertView.findViewById(R.id.splite_line);
			holder.rl_btns = (RelativeLayout) convertView.findViewById(R.id.rl_btns);
			holder.tv_reimbursed = (TextView) convertView.findViewById(R.id.tv_reimbursed);
			holder.tv_reimbursing = (TextView) convertView.findViewById(R.id.tv_reimbursing);
			holder.bt_tuihuo = (ImageView) convertView.findViewById(R.id.bt_tuihuo);
			holder.bt_order_cancle = (ImageView) convertView.findViewById(R.id.bt_order_cancle);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Positions are stored as tags because the one shared clickListener has no other way to
		// learn which row a button belongs to; they are rewritten on every bind since a recycled
		// view may have held another row.
		holder.bt_order_delete.setTag(position);
		holder.bt_order_eumlv.setTag(position);
		holder.bt_order_pay.setTag(position);
		holder.bt_order_put.setTag(position);
		holder.bt_order_sure.setTag(position);
		holder.bt_tuihuo.setTag(position);
		holder.bt_order_cancle.setTag(position);
		holder.bt_order_delete.setOnClickListener(clickListener);
		holder.bt_order_eumlv.setOnClickListener(clickListener);
		holder.bt_order_pay.setOnClickListener(clickListener);
		holder.bt_order_put.setOnClickListener(clickListener);
		holder.bt_order_sure.setOnClickListener(clickListener);
		holder.bt_tuihuo.setOnClickListener(clickListener);
		holder.bt_order_cancle.setOnClickListener(clickListener);
		
		// A new listener is made on each bind so it captures this row's position, not the one the
		// recycled view had before.
		holder.rl_order_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderItemListsen != null) {
					orderItemListsen.onOrderItemListsen(v, position);
				}
			}
		});
		
		holder.rl_look_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The bounds check keeps a short flag list from throwing; once set, this adapter
				// never clears the flag. For an order with 5 goods, a tap sets it and the redraw
				// hides this button and lets the nested list show all 5.
				if(position>=0 && selectList.size()>position && !selectList.get(position).isClickMore){
					selectList.get(position).isClickMore = true; 
					update();
				}
			}
		});
		
		//订单
		AppOrderList appOrderList = (AppOrderList) this.objects.get(position);
		if(appOrderList != null){
			if(appOrderList.getAppOrderItems()!=null && appOrderList.getAppOrderItems().size()>0){
				// A fresh goods adapter is made on each bind, so no goods from the order a
				// recycled view showed before remain; setActivity passes on the activity the goods
				// rows use when opening the detail screen.
				OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(context,true);
				goodsAdapter.setActivity(activity);
				holder.goods_list.setAdapter(goodsAdapter);
				goodsAdapter.setLocalList(appOrderList.getAppOrderItems());
				//如果不是查看更多
				if(appOrderList.getAppOrderItems().size()> 2 && !selectList.get(position).isClickMore){
					holder.rl_look_more.setVisibility(View.VISIBLE);
					goodsAdapter.setClickMore(false);
				}else{
					holder.rl_look_more.setVisibility(View.GONE);
					goodsAdapter.setClickMore(true);
				}
			}else{
				// Without clearing the adapter, a recycled row would still show the goods of the
				// order it held before.
				holder.goods_list.setAdapter(null);
				holder.rl_look_more.setVisibility(View.GONE);
			}
			holder.tv_order_no.setText(appOrderList.getSn());
			holder.tv_goods_number.setText(""+appOrderList.getProductQuantity());
			holder.tv_pay_money.setText("\uffe5"+StringUtil.getDoubleTwo(appOrderList.getAmount().floatValue()));//真实支付金额
			// Every button is reset first because a recycled view keeps the visibility its
			// previous order set; the switch below then turns on only the buttons for this state.
			hideBtns(holder);//隐藏所有按钮
			//设置订单状态详情
			final int orderState =OrderState.orderState(appOrderList);
			switch (orderState) {
			case OrderState.DELAY_PAY:
				holder.tv_order_state.setText("\u7b49\u5f85\u652f\u4ed8");
				holder.bt_order_pay.setVisibility(View.VISIBLE);//可以支付
				holder.bt_order_cancle.setVisibility(View.VISIBLE);
				break;
			case OrderState.DOWN_DELAY_PUT:
				holder.tv_order_state.setText("\u7b49\u5f85\u53d1\u8d27");
				holder.bt_order_pay.setVisibility(View.VISIBLE);
			
				break;
			case OrderState.DOWN_DELAY_RECIVER:
				holder.bt_order_pay.setVisibility(View.VISIBLE);
				holder.tv_order_state.setText("\u7b49\u5f85\u6536\u8d27");
				break;
			case OrderState.DELAY_EVALUATED:
				holder.bt_tuihuo.setVisibility(View.VISIBLE);
				holder.bt_order_eumlv.setVisibility(View.VISIBLE);
				holder.tv_order_state.setText("\u5f85\u8bc4\u4ef7");
				break;
			case OrderState.EVALUATED://已评价
				holder.bt_tuihuo.setVisibility(View.VISIBLE);
				holder.tv_order_state.setText("\u5df2\u8bc4\u4ef7");
				break;
			case OrderState.APPLYREFUND:
				// The whole button bar is hidden for this state, which is why hideBtns turns it
				// visible again on each bind.
				holder.rl_btns.setVisibility(View.GONE);
				holder.tv_order_state.setText("\u7533\u8bf7\u9000\u6b3e\u4e2d");
				break;
			case OrderState.REFUNDED://退款完成
				holder.bt_order_delete.setVisibility(View.VISIBLE);
				holder.tv_order_state.setText("\u5df2\u9000\u8d27/\u5df2\u9000\u6b3e");
				break;
			case OrderState.COMPLETED://交易成功，不能退款
				holder.bt_order_delete.setVisibility(View.VISIBLE);
				holder.tv_order_state.setText("\u5df2\u5b8c\u6210");
				break;
			case OrderState.DELAY_PUT:
				holder.tv_order_state.setText("\u7b49\u5f85\u53d1\u8d27");
				holder.bt_order_cancle.setVisibility(View.VISIBLE);
				break;
			case OrderState.DELAY_RECIVER:
				holder.bt_order_sure.setVisibility(View.VISIBLE);
				holder.tv_order_state.setText("\u7b49\u5f85\u6536\u8d27");
				break;
			case OrderState.CANCLED://已取消
				holder.bt_order_delete.setVisibility(View.VISIBLE);
				holder.tv_order_state.setText("\u5df2\u53d6\u6d88");
				break;
			case OrderState.EXPIRED://已过期
				holder.bt_order_delete.setVisibility(View.VISIBLE);
				holder.tv_order_state.setText("\u5df2\u8fc7\u671f");
				break;
			}
		}
		return convertView;
	}
	
	/**
	 * 隐藏所有按钮
	 */
	private void hideBtns(Holder holder){
		holder.bt_order_delete.setVisibility(View.GONE);
		holder.bt_order_eumlv.setVisibility(View.GONE);
		holder.bt_order_pay.setVisibility(View.GONE);
		holder.bt_order_put.setVisibility(View.GONE);
		holder.bt_order_sure.setVisibility(View.GONE);
		holder.tv_reimbursing.setVisibility(View.GONE);
		holder.tv_reimbursed.setVisibility(View.GONE);
		// Turned back on for every row because the refund-pending state hides the whole bar.
		holder.rl_btns.setVisibility(View.VISIBLE);
		holder.bt_order_cancle.setVisibility(View.GONE);
		holder.bt_tuihuo.setVisibility(View.GONE);
	}
	
	/**
	 * 设置listview事件
	 */
	private void initListView(final MyListViewNoScroll listview){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			  @Override 
			  public void onItemClick(AdapterView<?> parent, View view, int position, 
			    long id) { 
			  } 
			  }); 
	}

	
	/**
	 * 订单按钮点击，tag中为列表位置
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer position written in getView, so this cast expects only
			// buttons bound there to use this listener.
			int tag = (Integer) v.getTag();
			if(orderItemListsen!=null){
				// The clicked view is passed on as well, so the receiver can tell which button of
				// the row was tapped.
				orderItemListsen.onOrderItemListsen(v, tag);
			}
		}
	};
	
	/**
	 * Redraws every visible row, which runs getView again and rebuilds each nested goods adapter.
	 */
	public void update(){
		this.notifyDataSetChanged();
	}

	
	class SelectMore{
		public boolean isClickMore;

		public SelectMore(boolean isClickMore) {
			super();
			this.isClickMore = isClickMore;
		}
		
	}
	
	class Holder {
		public TextView tv_order_no;
		private View splite_line;
		public TextView tv_order_state;
		public TextView tv_goods_number;
		public TextView tv_pay_money;
		public ImageView bt_order_delete;//删除订单
		public ImageView bt_order_eumlv;//立即评价
		public ImageView bt_order_pay;//付款
		public ImageView bt_order_put;//已发货
		public ImageView bt_order_sure;//已收货
		public RelativeLayout rl_look_more;//展示全部商品按钮
		public RelativeLayout rl_order_no;//订单号
		public ImageView bt_tuihuo;//退货，或者退款中
		public ImageView bt_order_cancle;//取消订单
		public MyListViewNoScroll goods_list;
		public ImageView iv_look_more;
		public TextView tv_look_more;
		public TextView tv_reimbursing;//退款中
		public TextView tv_reimbursed;//退款完成
		public RelativeLayout rl_btns;//按钮视图
	}

	public OrderItemListsen getOrderItemListsen() {
		return orderItemListsen;
	}

	public void setOrderItemListsen(OrderItemListsen orderItemListsen) {
		this.orderItemListsen = orderItemListsen;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	/**
	 * Set this before rows are shown, since getView hands this activity to each nested goods
	 * adapter.
	 */
	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}
	
	
}
