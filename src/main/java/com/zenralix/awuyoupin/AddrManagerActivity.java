/*
 * Shows the user's saved receiver addresses as a list, fetched from the server, and lets the user
 * add, edit or delete them, or pick one when opened from the order flow. handler is the single hub
 * for messages: it takes the server replies for loading and deleting, plus numeric row messages
 * carrying a row index in arg1 and the confirm from the delete dialog. addrList has to match the
 * adapter's rows because positions index into it. update() empties both and loads again, and it
 * runs on create, after a delete, after the edit screen returns RESULT_OK, and on retry.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.adapter.AddressAdapter;
import com.zenralix.awuyoupin.bean.AppReceiver;
import com.zenralix.awuyoupin.entries.AppReceiverMaxEntity;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;

import java.util.ArrayList;

/**
 * 描述 收货地址管理
 */
@SuppressLint("HandlerLeak")
public class AddrManagerActivity extends BaseActivity {

    @AbIocView(id = R.id.tv_name)
    private TextView tv_head_name;
    @AbIocView(click = "onClick",id = R.id.bt_back)
    private Button bt_back;
    @AbIocView(click = "onClick", id = R.id.iv_add_addr)
    private ImageView iv_add_addr;
    @AbIocView(click = "onClick",id = R.id.iv_no_add_addr)
    private ImageView iv_no_add_addr;
    @AbIocView(id = R.id.rl_no_address)
    private RelativeLayout rl_no_addr;
    @AbIocView(id = R.id.ll_has_address)
    private LinearLayout ll_has_addr;
    @AbIocView(id = R.id.lv_addrs)
    private ListView lv_addrs_list;
    private AddressAdapter addressAdapter;

    /**
     * Typed copy of the receivers on screen. Row positions from msg.arg1 and from item clicks
     * index into it, so it must stay in step with the adapter's list.
     */
    private ArrayList<AppReceiver> addrList = new ArrayList<>();
    /**
     * Set when the delete dialog is shown; the dialog's confirm message DIALOG_OK reads it, so it must
     * be assigned before a confirm can arrive.
     */
    private int deletePosition = -1;

    @AbIocView(id = R.id.view_no_net)
    private LinearLayout no_net;
    @AbIocView(click = "onClick", id = R.id.iv_load_again)
    private ImageView iv_load_again;

    private boolean isFromOrder = false;

    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HttpConstant.URL_GET_ADDRE_LIST://获取收货地址列表
                    AppReceiverMaxEntity entity = (AppReceiverMaxEntity) msg.obj;
                    if (entity != null){
                        if (entity.isSuccess()){
                            if (entity.getAppReceiverMax() != null){
                                // The adapter gets its own list of Object holding the same
                                // receivers. Both lists are only appended to here, which relies on
                                // update() having emptied them first.
                                ArrayList<Object> myList = new ArrayList<>();
                                addrList.addAll(entity.getAppReceiverMax().getAppReceivers());
                                myList.addAll(entity.getAppReceiverMax().getAppReceivers());
                                addressAdapter.setList(myList, handler, true);
                                // When the server reports that no more addresses can be saved, the
                                // add button is greyed out and stops responding to taps.
                                if (!entity.getAppReceiverMax().getIsSave()){
                                    iv_add_addr.setImageResource(R.drawable.addr_nocan_add);
                                    iv_add_addr.setClickable(false);
                                }else{
                                    iv_add_addr.setImageResource(R.drawable.addr_btn_bg);
                                    iv_add_addr.setClickable(true);
                                }
                            }
                        }else{
                            // Only state -104 shows a message. Other failures fall straight
                            // through to the empty-view check below.
                            if (entity.getStates() == -104){
                                showToastShort(entity.getMsg());
                            }
                        }
                        // This runs for every non-null reply, so a failed load with an empty list
                        // still switches to the no-address view.
                        BaseUtils.showNoMessage(ll_has_addr,rl_no_addr,addrList.size());
                    }
                    break;
                case HttpConstant.URL_DELETE_ADDRE:
                    BaseEntity deleteEntity = (BaseEntity) msg.obj;
                    if (deleteEntity != null){
                        if (deleteEntity.isSuccess()){
                            if (deleteEntity.getMsg() != null){
                                showToastShort(deleteEntity.getMsg());
                                // After a successful delete the whole list is reloaded, instead of
                                // removing just the one row locally.
                                update();
                            }
                        }else{
                            if (deleteEntity.getStates() == -1011){
                                showToastShort(deleteEntity.getMsg());
                            }
                        }
                    }
                    break;
                case BaseUtils.DIALOG_OK:
                    deleteAddress(addrList.get(deletePosition).getReceiverId());
                    break;
                // Message -258 opens the edit screen for the row in arg1 with request code 1. A
                // RESULT_OK coming back reloads the list through onActivityResult.
                case -258:
                    startActivityForResult(new Intent(context, AddrEditActivityty.class).setAction("update")
                            .putExtra("appReceiver",addrList.get(msg.arg1)), 1);
                    break;
                // Message -257 asks for confirmation. Choosing "是" sends DIALOG_OK to handler,
                // which then deletes the row saved in deletePosition.
                case -257:
                    BaseUtils.showMessageDialog(context, handler, "你确定删除收货地址？", "删除后将无法恢复", "是", "否");
                    deletePosition = msg.arg1;
                    break;
                //网络错误时
                case HttpConstant.HTTP_FAIL:
                    // The no-network view is shown until the retry button is tapped.
                    no_net.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);

        init();
        update();
    }

    @Override
    protected void init() {

        tv_head_name.setText("我的地址");
        ll_has_addr.setVisibility(View.VISIBLE);
        addressAdapter = new AddressAdapter(this);
        lv_addrs_list.setAdapter(addressAdapter);

        String action = getIntent().getAction();
        if (!StringUtil.isNull(action) && "order".equals(action)){
            isFromOrder = true;
        }else{
            isFromOrder = false;
        }

        // Row taps do something only in the order flow. There, the tapped receiver is broadcast as
        // "select_address" and the screen closes; otherwise the tap is ignored.
        addressAdapter.setMyItemClickListen(new AddressAdapter.MyItemClickListen() {
            @Override
            public void onMyItemClickListen(int position) {
                if (isFromOrder){
                    sendBroadcast(new Intent("select_address")
                    .putExtra("receAddr", addrList.get(position)));
                    finish();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_no_add_addr://新增地址
                // Both add buttons open the edit screen with "add". Its RESULT_OK reloads the
                // list.
                startActivityForResult(new Intent(context,AddrEditActivityty.class).setAction("add"),1);
                break;
            case R.id.iv_add_addr://新增地址
                startActivityForResult(new Intent(context,AddrEditActivityty.class).setAction("add"),1);
                break;
            case R.id.bt_back:
                if (isFromOrder){
                    // Leaving from the order flow broadcasts "update_sumbit_order". onBackPressed
                    // sends the same broadcast, so both ways out behave alike.
                    sendBroadcast(new Intent("update_sumbit_order"));
                }
                finish();
                break;
            case R.id.iv_load_again:
                no_net.setVisibility(View.GONE);
                update();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFromOrder){
            sendBroadcast(new Intent("update_sumbit_order"));
        }
        finish();
    }

    /**
     * 更新收货地址列表
     */
    private void update(){
        // Both lists are emptied before fetching, because the load reply appends to them. Without
        // this, rows would be duplicated.
        addressAdapter.clear();
        addrList.clear();
        getAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. AddrEditActivityty returns RESULT_OK after a successful
        // add, update or delete.
        if (resultCode == RESULT_OK){
            update();
        }
    }

    private void getAddressList(){
        HttpResult httpResult = new HttpResult(this, handler,"加载中...");
        httpResult.getAddressList(MyConstants.accessToken); 
    }

    private void deleteAddress(Long receiverId){
        HttpResult httpResult = new HttpResult(context, handler, "加载中...");
        httpResult.deleteAddress(MyConstants.accessToken, receiverId);

    }
}
