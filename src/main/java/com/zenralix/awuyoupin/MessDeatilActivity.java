/*
 * Shows one system message handed over by the caller under the "mess_bean" extra, filling the
 * title, content and date views, and reports RESULT_OK when the back button is tapped so the
 * caller can reload.
 */
package com.zenralix.awuyoupin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.bean.MessageBean;

/**
 * 
 * @ClassName: MessDeatilActivity
 * @Description: 系统消息详情
 *
 */
public class MessDeatilActivity extends BaseActivity{

	@AbIocView(click= "onClick",id=R.id.bt_back)
	private Button bt_back;
	@AbIocView(id=R.id.tv_name)
    private TextView tv_head_name;//标题
    @AbIocView(id=R.id.tv_item_title)
    private TextView tv_item_title;//标题
    @AbIocView(id=R.id.tv_item_des)
	private TextView tv_item_des;//描述
    @AbIocView(id=R.id.tv_item_time)
    private TextView tv_item_time;//时间
    
    private MessageBean messBean;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mess_deatil);
		init();
	}

	@Override
	protected void init() {
		tv_head_name.setText("系统消息");
		messBean = (MessageBean) getIntent().getSerializableExtra("mess_bean");
		// Without the extra only the header text is set and the item views keep their layout text.
		if(messBean !=null){
			tv_item_title.setText(messBean.getTitle());
			tv_item_des.setText(messBean.getContent());
			tv_item_time.setText(messBean.getCreateDate());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_back:
			// MessageActivity reloads its list on RESULT_OK for request code 1; only this button
			// sets that result here.
			setResult(RESULT_OK);
       	 finish();
			break;

		default:
			break;
		}
	
	}
}
