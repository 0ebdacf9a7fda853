/*
 * Shows one feedback entry passed in through the Intent and lets the user delete it. onCreate runs
 * init first, which reads the entry's id, text and creation time from the "AppConsultationBean"
 * extra, and only then requests the replies for that id. Both the confirm dialog and HttpResult
 * get the same handler, and every result comes back to handleMessage, keyed by msg.what. The
 * consultationId field is the shared state: it is set in putConsultation and read by both the
 * detail and the delete requests.
 */
package com.zenralix.awuyoupin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.adapter.AdviseDeatilAdapter;
import com.zenralix.awuyoupin.bean.AppAdviseDeatilBean;
import com.zenralix.awuyoupin.bean.AppConsultationBean;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.entries.ConsultationDetailEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.widget.MyListViewNoScroll;

public class AdviseDeatilActivity extends BaseActivity{
	@AbIocView(id = R.id.tv_name)
	private TextView tv_head_name;
	@AbIocView(click = "onClick",id = R.id.iv_right)
	private ImageView iv_right_delete;
	@AbIocView(click ="onClick",id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(id=R.id.cblv_advise_sys)
	private MyListViewNoScroll cblv_advise_sys;
	@AbIocView(id=R.id.tv_advise_time)
	private TextView tv_advise_time;
	@AbIocView(id = R.id.tv_advise_context)
	private TextView tv_advise_context;
	/**
	 * Created in init before any request goes out, so the detail reply always finds an adapter to
	 * fill.
	 */
	private AdviseDeatilAdapter adviseAdapter;
	/**
	 * Stays null until putConsultation runs; onCreate therefore calls init before
	 * getAdviseDeatils.
	 */
	private Long consultationId;
	/**
	 * Message codes: DIALOG_OK is raised by the confirm dialog, URL_DELETE_MEMBER_CONSULATION carries the
	 * delete result, URL_ADVISE_DEATIL carries the detail result.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The user confirmed in the dialog opened from onClick, so the delete request is sent
			// for the id loaded in putConsultation.
			case BaseUtils.DIALOG_OK:
				getDeleteConsultation(consultationId);
				break;
				case HttpConstant.URL_DELETE_MEMBER_CONSULATION:
					BaseEntity entity = (BaseEntity)msg.obj;
					if (entity != null) {
						// A successful delete shows the server message and closes the screen; a
						// failed one shows the message and stays open. A null entity does nothing.
						if (entity.isSuccess()) {
							showToastShort(entity.getMsg());
							context.finish();
						}else {
							showToastShort(entity.getMsg());
						}
					}
					break;
				case HttpConstant.URL_ADVISE_DEATIL:
					ConsultationDetailEntity deatilEntity = (ConsultationDetailEntity)msg.obj;
					if (deatilEntity != null) {
						if (deatilEntity.isSuccess()) {
							AppAdviseDeatilBean adviseDeatilBean = deatilEntity.getAppConsultationDetail();
							if (adviseDeatilBean != null) {
								// A null or empty reply list leaves the adapter as it is, with no
								// clear, so earlier rows would stay visible.
								if (adviseDeatilBean.getAppReplyConsultations()!=null&&adviseDeatilBean.getAppReplyConsultations().size()>0) {
									adviseAdapter.clear();
									adviseAdapter.setLocalList(adviseDeatilBean.getAppReplyConsultations());
								}
							}
						}else {
							showToastShort(deatilEntity.getMsg());
						}
					}
					break;
				default:
					break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advise_deatils);
		init();
		// Must follow init, because init is where consultationId gets its value.
		getAdviseDeatils(consultationId);
	}
	protected void init() {
		tv_head_name.setText(R.string.str_setting_advise);
		iv_right_delete.setVisibility(View.VISIBLE);
		iv_right_delete.setImageResource(R.drawable.advise_delete_icon);
		// Runs before the adapter is created, so a missing extra fails here before the list is set
		// up.
		putConsultation();
		adviseAdapter = new AdviseDeatilAdapter(context);
		cblv_advise_sys.setAdapter(adviseAdapter);
	}
	private void putConsultation(){
		AppConsultationBean consultation = (AppConsultationBean) getIntent().getSerializableExtra("AppConsultationBean");
		// A missing "AppConsultationBean" extra makes consultation null and this line throws during
		// onCreate.
		consultationId = consultation.getConsultationId();
		tv_advise_context.setText(consultation.getContent());
		tv_advise_time.setText(consultation.getCreateDate());
	}
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.iv_right:
			// Passing the handler lets the dialog's confirm action come back as DIALOG_OK rather
			// than as a direct call.
			BaseUtils.showMessageDialog(context, handler, "您确定删除此意见反馈吗？", "", "确定", "取消");
			break;
		default:
			break;
		}
	}
	/**
	 * 删除意见反馈
	 */
	private void getDeleteConsultation(Long consultationId){
		// A new HttpResult is made for each request, and its reply goes to the
		// URL_DELETE_MEMBER_CONSULATION case.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getDeleteConsultation(MyConstants.accessToken,consultationId);
	}
	/**
	 * 获得意见反馈详情
	 */
	private void getAdviseDeatils(Long consultationId){
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		// The id is sent as text, while the delete request passes the Long itself.
		httpResult.getAdviseDeatils(MyConstants.accessToken,String.valueOf(consultationId));
	}
}
