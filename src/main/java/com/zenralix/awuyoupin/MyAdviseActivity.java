/*
 * Lists the member's feedback entries and lets them submit a new one, switching between the list
 * and an edit panel on the same screen. The isList flag records which one is shown, and back, by
 * button or key, leaves the screen only from the list and otherwise returns to it. Requests go
 * through HttpResult with MyConstants.accessToken and report to one handler: a fetched page fills
 * the adapter and a successful submit reloads from page one. The list also reloads in onRestart,
 * for example after coming back from the detail screen.
 */
package com.zenralix.awuyoupin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.adapter.AdviseAdapter;
import com.zenralix.awuyoupin.bean.AppConsultationBean;
import com.zenralix.awuyoupin.entries.AppConsultationEntity;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;

import java.util.ArrayList;

public class MyAdviseActivity extends BaseActivity {
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;

	@AbIocView(click = "onClick", id = R.id.iv_right)
	private ImageView iv_right_edit;

	@AbIocView(id = R.id.lv_advises)
	private PullToRefreshListView lv_advises;
	// 编辑区域
	@AbIocView(id = R.id.ll_advise_sumbit)
	private LinearLayout ll_advise_sumbit;
	@AbIocView(id = R.id.et_edit_advise)
	private EditText et_edit_advise;
	@AbIocView(id = R.id.null_text)
	private TextView null_text;
	@AbIocView(click = "onClick", id = R.id.bt_submit_advise)
	private Button bt_submit_advise;
	// 空数据视图
	@AbIocView(id = R.id.view_null)
	private LinearLayout view_null;
	@AbIocView(click = "onClick", id = R.id.iv_load_again)
	private ImageView iv_load_again;

	private AdviseAdapter adviseAdapter;// 反馈列表适配器

	/**
	 * True while the list is shown and false while the edit panel is open; both back paths read
	 * it.
	 */
	private boolean isList = true;// 是否列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advise);
		init();
		updateConsulation();
	}

	@Override
	protected void init() {
		null_text.setText("您还没有添加反馈意见~");
		tv_head_name.setText(R.string.str_setting_advise);
		iv_right_edit.setVisibility(View.VISIBLE);
		iv_right_edit.setImageResource(R.drawable.advise_add_icon);
		adviseAdapter = new AdviseAdapter(this);
		lv_advises.setAdapter(adviseAdapter);
		initListView(lv_advises);
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from page one each time the screen comes back to the foreground.
		updateConsulation();
	}
	private void initListView(final PullToRefreshListView listview) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				updateConsulation();
				listview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the page after the current one, for example page 2 after the
				// first load.
				pageNumber++;
				getMemberConsultation(pageNumber);
				listview.onRefreshComplete();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
						// The click position is one past the adapter index, so the first entry
						// gives position 1 and item 0.
						AppConsultationBean bean = (AppConsultationBean) adviseAdapter
								.getItem(position - 1);
						Intent intent = new Intent(context,
								AdviseDeatilActivity.class).putExtra(
								"AppConsultationBean", bean);
						startActivity(intent);
			}
		});
		
	}

	private void updateConsulation() {
		// Clears the adapter and resets to page one before fetching, so the reply starts a fresh
		// list.
		adviseAdapter.clear();
		pageNumber = 1;
		getMemberConsultation(pageNumber);
	}

	// 处理网络请求结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_GET_MEMBER_CONSULATION:
				AppConsultationEntity entity = (AppConsultationEntity) msg.obj;
				if (entity != null) {
					if (entity.isSuccess()) {
						ArrayList<Object> mList = new ArrayList<Object>();
						// A null entry list leaves the adapter unchanged, but the empty view is
						// still updated below.
						if(entity.getAppConsultations() !=null) {
					     mList.addAll(entity.getAppConsultations());
						 adviseAdapter.setList(mList, true);
						}
					} else {
						// Only states -104 shows the server message; other failures stay silent.
						if (entity.getStates() == -104) {
							showToastShort(entity.getMsg());
						}
					}
					BaseUtils.showNoMessage(lv_advises, view_null,
							adviseAdapter.getSize());
				}
				break;
			case HttpConstant.URL_ADD_MEMBER_CONSULATION:
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				if (baseEntity != null) {
					// Success and failure both show the server message; only success reloads from
					// page one so the new entry appears.
					if (baseEntity.isSuccess()) {
						showToastShort(baseEntity.getMsg());
						updateConsulation();
					} else {
						showToastShort(baseEntity.getMsg());
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_submit_advise://发送
			// The typed text is sent as it is, an empty string included, and the list is shown at
			// once, before the server replies.
			String content = et_edit_advise.getText().toString();
			addMemberConsultation(content);
			showListUi();
			break;
		case R.id.bt_back:
			// Same choice as onBackPressed: leave from the list, otherwise go back to it.
			if(isList){
				finish();
			}else{
				showListUi();
			}
			break;
		case R.id.iv_right:
			showEditUi();
			break;
		}
	}
	
	private void showListUi(){
		isList = true;
		lv_advises.setVisibility(View.VISIBLE);
		ll_advise_sumbit.setVisibility(View.GONE);
		iv_right_edit.setVisibility(View.VISIBLE);
	}
	private void showEditUi(){
		isList =false;
		lv_advises.setVisibility(View.GONE);
		ll_advise_sumbit.setVisibility(View.VISIBLE);
		// Hiding the add icon keeps the edit panel from being opened again while it is showing.
		iv_right_edit.setVisibility(View.GONE);
	}
	/**
     * 重写返回键方法
     */
    @Override
	public void onBackPressed() {
		if(isList){
			finish();
		}else{
			showListUi();
	}
    }
	// 获取反馈列表
	private void getMemberConsultation(Integer pageNumber) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		// Sends the member's access token with the requested page; the reply arrives under
		// URL_GET_MEMBER_CONSULATION.
		httpResult.getMemberConsultatio(MyConstants.accessToken, pageNumber);
	}

	// 添加反馈
	private void addMemberConsultation(String content) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.addMemberConsultation(MyConstants.accessToken, content);
	}

}
