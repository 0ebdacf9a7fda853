/*
 * Shows a form for adding a new receiver address or editing an existing one, and sends it to the
 * server. init() fills the form when an "appReceiver" extra is passed, and reads the intent action
 * to tell the order flow apart from plain add or update. Taps go through onClick. Save runs save()
 * or update(), which check the input in canEdit() before starting an HttpResult request tied to
 * handler. The server replies come back to handler, which shows the server message and closes the
 * screen on success, either returning RESULT_OK or broadcasting the new receiver to the order
 * flow.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.bean.AppReceiver;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.entries.SaveAddressEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.view.CityPicker;

/**
 * 描述 新增或编辑地址界面
 */
public class AddrEditActivityty extends BaseActivity {

    @AbIocView(id = R.id.tv_name)
    private TextView tv_head_name;
    @AbIocView(click = "onClick",id = R.id.bt_back)
    private Button bt_back;

    @AbIocView(click = "onClick", id = R.id.tv_right)
    private TextView tv_delete;

    @AbIocView(id = R.id.et_name)
    private EditText et_name;
    @AbIocView(id = R.id.et_tel)
    private EditText et_tel;
    @AbIocView(id = R.id.et_identy_number)
    private EditText et_identy_number;
    @AbIocView(id = R.id.tv_shiqu)
    private TextView tv_shiqu;
    @AbIocView(id = R.id.et_addr_deatil)
    private EditText et_deatil_addr;

    @AbIocView(click = "onClick", id = R.id.ll_item_default)
    private LinearLayout ll_item_default;
    @AbIocView(click = "onClick", id = R.id.iv_save_addr)
    private ImageView iv_save_addr;

    @AbIocView(click = "onClick", id = R.id.ll_shiqu)
    private LinearLayout ll_shiqu;
    @AbIocView(click = "onClick",id = R.id.rl_city_choice)
    private RelativeLayout rl_city_choice;
    @AbIocView(click = "onClick",id = R.id.tv_city_cancle)
    private TextView cancle;
    @AbIocView(click = "onClick",id = R.id.tv_city_eusure)
    private TextView ensure;
    @AbIocView(id = R.id.cp_citypicker)
    private CityPicker cityPicker;

    @AbIocView(id = R.id.iv_item_select)
    private ImageView iv_item_select;
    @AbIocView(id = R.id.ll_addr_edit)
    private LinearLayout ll_addr_edit;

    /**
     * A value of -1L means no area has been chosen, and canEdit refuses to save while it holds. It
     * is set from the edited receiver in init() or from the picker's confirm button.
     */
    private Long areaId = -1L;
    private boolean isDefault = false;
    private boolean isFromOrder = false;

    /**
     * Full identity number of an existing receiver. The field only shows a masked copy, so save()
     * and update() send this value instead of the field text whenever it is non-empty.
     */
    private String localIdentyNum = "";

    /**
     * Set only in edit mode. Both update and delete send it to name the record on the server.
     */
    private Long receiverId;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each message code is answered by a different request: URL_ADD_ADDRE comes from adding,
            // URL_DELETE_ADDRE from delete and URL_UPDATE_ADDRE from update. Every branch ends the
            // screen only when the call succeeded and carried a message.
            switch (msg.what){
                case HttpConstant.URL_ADD_ADDRE:
                    SaveAddressEntity entity = (SaveAddressEntity) msg.obj;
                    if (entity != null){
                        if (entity.isSuccess()){
                            if (entity.getMsg() != null){
                                showToastShort(entity.getMsg());
                                // In the order flow, the new receiver is broadcast as
                                // "select_address" with extra "receAddr" for a listener to pick
                                // up, and no result is set for a caller.
                                if (isFromOrder){
                                    sendBroadcast(new Intent("select_address").
                                            putExtra("receAddr", entity.getAppReceiver()));
                                }else{
                                    setResult(RESULT_OK);
                                }
                                finish();
                            }
                        }else{
                            // Failures with any other state code end silently, and the screen
                            // stays open so the user can try again.
                            if (entity.getStates() == -1011){
                                showToastShort(entity.getMsg());
                            }
                        }
                    }
                    break;
                case HttpConstant.URL_DELETE_ADDRE:
                    BaseEntity deleteEntity = (BaseEntity) msg.obj;
                    if (deleteEntity != null){
                        if (deleteEntity.isSuccess()){
                            if (deleteEntity.getMsg() != null){
                                showToastShort(deleteEntity.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            }
                        }else{
                            if (deleteEntity.getStates() == -1011){
                                showToastShort(deleteEntity.getMsg());
                            }
                        }
                    }
                    break;
                case HttpConstant.URL_UPDATE_ADDRE:
                    BaseEntity updateEntity = (BaseEntity) msg.obj;
                    if (updateEntity != null){
                        if (updateEntity.isSuccess()){
                            if (updateEntity.getMsg() != null){
                                showToastShort(updateEntity.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            }
                        }else{
                            if (updateEntity.getStates() == -1011){
                                showToastShort(updateEntity.getMsg());
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        init();
    }

    @Override
    protected void init() {
        tv_head_name.setText("添加收货人");
        // The action "order" marks the order flow, which always adds; AddrManagerActivity opens
        // this screen with "add" or "update" instead.
        String action = getIntent().getAction();
        if (!StringUtil.isNull(action) && "order".equals(action)){
            isFromOrder = true;
        }

        // When an "appReceiver" extra is present the screen switches to edit mode: it changes the
        // title, shows the delete button and copies the stored values into every field.
        AppReceiver appReceiver = (AppReceiver) getIntent().getSerializableExtra("appReceiver");
        if (appReceiver != null){

            tv_head_name.setText("编辑收货人");
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setText("删除");
            et_name.setText(appReceiver.getConsignee());
            et_tel.setText(appReceiver.getPhone());
            tv_shiqu.setText(appReceiver.getAreaName());
            et_deatil_addr.setText(appReceiver.getAddress());
            receiverId = appReceiver.getReceiverId();
            areaId = appReceiver.getAreaId();

            String identyNum = appReceiver.getIdentityCard();
            if (!StringUtil.isNull(identyNum)){
                localIdentyNum = identyNum;
                // StringUtil.replaceStr is given '*', 1 and length-1 to build the text shown. The
                // field is then locked, because an identity number can't be changed once it is
                // filled in.
                identyNum = StringUtil.replaceStr(identyNum,'*',1,identyNum.length()-1);
                et_identy_number.setText(identyNum);
                et_identy_number.setEnabled(false);
            }else{
                // With no stored number the field stays editable, and whatever is typed into it is
                // what gets submitted.
                et_identy_number.setEnabled(true);
                et_identy_number.setText("");
            }
            isDefault = appReceiver.getIsDefault();
            setDefaultAddress(isDefault);
        }
        // Touches that reach the overlay itself close it and are consumed, so tapping outside the
        // picker dismisses it without the tap reaching the form underneath.
        rl_city_choice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                rl_city_choice.setVisibility(View.GONE);
                return true;
            }
        });

    }

    /**
     * 不全屏界面，实现点击任意地方收键盘
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event always goes on to super afterwards, so normal
        // touch handling is kept.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (BaseUtils.isShouldHideKeyboard(v,ev)){
                BaseUtils.hideKeyboard(v.getWindowToken(),AddrEditActivityty.this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_shiqu://选择地区
                rl_city_choice.setVisibility(View.VISIBLE);
                // The picker starts from the current areaId, which is still -1 if no area has been
                // chosen yet.
                cityPicker.initAddressinfo(areaId);
                break;
            case R.id.ll_item_default://设为默认地址
                if (isDefault){
                    isDefault = false;
                    setDefaultAddress(isDefault);
                }else{
                    isDefault = true;
                    setDefaultAddress(isDefault);
                }
                break;
            case R.id.iv_save_addr://保存
                // The order flow sets the action "order", so isFromOrder sends it to save().
                // update() is reached only when the action is exactly "update".
                if (getIntent().getAction().equals("add") || isFromOrder)
                    save();
                else if (getIntent().getAction().equals("update"))
                    update();
                break;
            case R.id.tv_city_cancle:
                rl_city_choice.setVisibility(View.GONE);
                break;
            case R.id.tv_city_eusure:
                // Confirming copies the picked place name into the area text and its id into
                // areaId, which clears canEdit's area check.
                String address = cityPicker.getCityString();
                tv_shiqu.setText(address);
                areaId = cityPicker.getCityId();
                rl_city_choice.setVisibility(View.GONE);
                break;
            case R.id.tv_right://删除
                // The delete button is made visible only in edit mode, where receiverId has been
                // set from the passed receiver.
                deleteAddress(MyConstants.accessToken, receiverId);
                break;
            case R.id.bt_back:
                finish();
            default:
                break;
        }
    }

    /**
     * 设置默认收货地址
     * @param isDefault 是否是默认地址
     */
    private void setDefaultAddress(boolean isDefault) {
        // Only the radio image changes here. The isDefault field, not the image, is what gets sent
        // with save or update.
        if (isDefault){
            iv_item_select.setImageResource(R.drawable.radio_btn_pressed);
        }else{
            iv_item_select.setImageResource(R.drawable.radio_btn_normal);
        }
    }

    /**
     * 更新地址信息
     */
    private void update(){
        StringBuffer addrs = new StringBuffer();
        addrs.append(tv_shiqu.getText().toString());
        String consignee = et_name.getText().toString();
        String phone = et_tel.getText().toString();
        String detailaddress = et_deatil_addr.getText().toString();
        String identyNumber;

        // A stored full number takes priority over the field text, which holds only the masked
        // form in that case.
        if (StringUtil.isNull(localIdentyNum)){
            identyNumber = et_identy_number.getText().toString();
        }else{
            identyNumber = localIdentyNum;
        }

        addrs.append(detailaddress);
         // When canEdit returns false nothing is sent, and canEdit has already shown a toast with
         // the reason.
         if (canEdit(phone,consignee,detailaddress,identyNumber) ){
            updateAddress(MyConstants.accessToken,receiverId, areaId,
                    phone,detailaddress,consignee, identyNumber,isDefault);
        }

    }

    private void save(){
        StringBuffer addrs = new StringBuffer();
        addrs.append(tv_shiqu.getText().toString());
        String consignee = et_name.getText().toString();
        String phone = et_tel.getText().toString();
        String detailaddress = et_deatil_addr.getText().toString();
        String identyNumber;

        // Same choice as in update(): the stored full number wins over the field, which then shows
        // only a masked copy.
        if (StringUtil.isNull(localIdentyNum)){
            identyNumber = et_identy_number.getText().toString();
        }else{
            identyNumber = localIdentyNum;
        }

        addrs.append(detailaddress);
        if (canEdit(phone,consignee,detailaddress,identyNumber)){
            addAddress(MyConstants.accessToken, areaId ,
                    phone,detailaddress ,consignee, identyNumber ,isDefault );
        }
    }

    /**
     *  保存前验证
     * @return 信息是否正确
     */
    private boolean canEdit(String phone,String consignee,String detailaddress,String identityCard){
        // The identity number is checked first, and an empty one is accepted. Next, if every field
        // is valid the result is true. Otherwise the checks run in a fixed order and only the
        // first failure shows a toast. Example: name filled, phone "123", no area chosen gives the
        // phone-format message, not the area message.
        boolean valid = false;
        if (!StringUtil.isNull(identityCard) && !StringUtil.isIdentityCard(identityCard)){
            showToastLong("身份证号格式错误，身份证号填写之后不能修改！");
        }else if(areaId != -1L && StringUtil.isHandset(phone) && !StringUtil.isNull(consignee) &&
                !StringUtil.isNull(detailaddress)){
            valid = true;
        }else if (StringUtil.isNull(consignee)){
            showToastShort("请输入收货人");
        }else if (StringUtil.isNull(phone)){
            showToastShort("请输入联系方式");
        }else if (!StringUtil.isHandset(phone)){
            showToastShort("手机号格式错误");
        } else if (areaId == -1L){
            showToastShort("请选择地区");
        }else if (StringUtil.isNull(detailaddress)){
            showToastShort("请输入详细地址");
        }
        return valid;
    }

    /**
     * 添加收货地址
     * @param access_token token 验证码
     * @param areaId  区域ID
     * @param phone  联系电话
     * @param address 地址
     * @param consignee 收货人
     * @param identityCard 身份证号
     * @param isDefault 是否是默认地址
     */
    private void addAddress(String access_token,Long areaId,String phone,
                            String address ,String consignee,String identityCard,boolean isDefault){

        // Each request makes a new HttpResult bound to this screen and handler, with "加载中..." as
        // its loading text. The reply is handled in handler.
        HttpResult httpResult = new HttpResult(this,handler,"加载中...");
        httpResult.addAddress(access_token,areaId,phone, address,consignee, identityCard ,isDefault);
    }

    /**
     * 编辑收货地址
     * @param access_token token 验证码
     * @param receiverId 收货人ID
     * @param areaId 区域ID
     * @param phone 联系电话
     * @param address 地址
     * @param consignee 收货人
     * @param identityCard 身份证号
     * @param isDefault 是否是默认地址
     */
    private void updateAddress(String access_token,Long receiverId,Long areaId,
                               String phone,String address ,String consignee,String identityCard,boolean isDefault){
        // The update sends receiverId along with the edited fields, so the server changes the
        // existing record rather than adding a new one.
        HttpResult httpResult = new HttpResult(this,handler, "加载中...");
        httpResult.updateAddress(access_token, receiverId, areaId, phone, address, consignee, identityCard, isDefault);
    }

    /**
     * 删除收货地址
     * @param access_token
     * @param receiverId
     */
    private void deleteAddress(String access_token, Long receiverId){
        // The delete is sent only with the token and receiverId. On success, handler returns
        // RESULT_OK so the list screen reloads.
        HttpResult httpResult = new HttpResult(this, handler, "加载中...");
        httpResult.deleteAddress(access_token, receiverId );
    }

}
