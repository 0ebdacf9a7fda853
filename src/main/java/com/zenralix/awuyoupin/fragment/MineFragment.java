/*
 * Builds the account page: a header with avatar and name, three order-status badges, and a menu
 * list whose entries depend on login and shop status. Views are injected in onCreateView, then
 * init wires the adapter and image loader and a broadcast receiver is registered. onResume
 * rebuilds the menu ids and the header from the global login state in BaseApplication and
 * MyConstants. A refresh, started by the receiver or the reload button, sends an index request
 * whose reply reaches the handler, which updates the badges, the adapter, the QR code fields and
 * the shared nickname, avatar and cart count.
 */
package com.zenralix.awuyoupin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenralix.awuyoupin.AccountInfoActivity;
import com.zenralix.awuyoupin.AddrManagerActivity;
import com.zenralix.awuyoupin.BaseApplication;
import com.zenralix.awuyoupin.BillListActivity;
import com.zenralix.awuyoupin.BroweActivity;
import com.zenralix.awuyoupin.CaiGouActivity;
import com.zenralix.awuyoupin.CollectActivity;
import com.zenralix.awuyoupin.CommunityMessActivity;
import com.zenralix.awuyoupin.MessageActivity;
import com.zenralix.awuyoupin.MyEumlvActivity;
import com.zenralix.awuyoupin.OrderManagerActivity;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.SettingActivity;
import com.zenralix.awuyoupin.WebViewActivity;
import com.zenralix.awuyoupin.adapter.MineAdapter;
import com.zenralix.awuyoupin.bean.AppMemberIndex;
import com.zenralix.awuyoupin.entries.AppMemberIndexEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.utils.UtilsImageLoader;
import com.zenralix.awuyoupin.widget.BadgeView;
import com.zenralix.awuyoupin.widget.MyListViewNoScroll;
import com.zenralix.awuyoupin.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的中心
 */
public class MineFragment extends BaseFragment {
    @ViewInject(R.id.my_center_list)
    private MyListViewNoScroll my_list;
    /**
     * Created in init and used by onResume, the handler and onActivityResult; onResume relies on
     * init having already run.
     */
    private MineAdapter centerAdapter;

    /**
     * Host activity captured in onCreateView and null before then; every intent and the cart
     * broadcast are built with it.
     */
    private Activity context = null;
    @ViewInject(R.id.tv_name)
    private TextView tv_title;

    @ViewInject(R.id.bt_back)
    private Button bt_back;

    @ViewInject(R.id.iv_right)
    private ImageView iv_setting;
    @ViewInject(R.id.iv_user_head)
    private RoundImageView iv_user_head;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.iv_item_dot)
    private ImageView iv_item_dot;
    private UtilsImageLoader imageLoader;
    @ViewInject(R.id.rl_all_item)
    private RelativeLayout rl_orders;
    @ViewInject(R.id.rl_order_pay)
    private RelativeLayout rl_order_pay;
    @ViewInject(R.id.rl_order_waitput)
    private RelativeLayout rl_order_waitput;
    @ViewInject(R.id.rl_order_emlu)
    private RelativeLayout rl_order_emlu;
    @ViewInject(R.id.ll_user_head)
    private LinearLayout ll_user_head;
    @ViewInject(R.id.tv_waitpay_count)
    private BadgeView tv_waitpay_count;
    @ViewInject(R.id.tv_waitput_count)
    private BadgeView tv_waitput_count;
    @ViewInject(R.id.tv_waitemlu_count)
    private BadgeView tv_waitemlu_count;
    @ViewInject(R.id.view_no_net)
    private LinearLayout no_net;
    @ViewInject(R.id.iv_load_again)
    private ImageView iv_load_again;


    /**
     * QR code path and value from the last successful index reply; they stay empty until then and
     * are handed to the QR dialog by menu item 10.
     */
    private String codePath = "";
    private String qrCode="";

    private MyReceiver mMyReceiver;
    /**
     * Review flag copied from the index reply and passed on to the adapter.
     */
    private int hasArticleReview=0;

    /**
     * Maps list positions to menu ids; onResume rebuilds it so the row-click handler can turn a
     * row index into an id.
     */
    private List<Integer> btnIds = new ArrayList<Integer>();
    /**
     * All menu ids in display order; onResume copies either all ten or the last nine into btnIds.
     */
    private int ids[] = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9,10};

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        ViewUtils.inject(this, view);
        this.context = getActivity();
        // init touches the injected views, so it has to run after ViewUtils.inject.
        init();
        // Each registration here is undone in onDestroyView, so every created view holds one
        // registration.
        registerMyReceiver();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a logged-in shop account starts at index 0 and keeps id 1; anyone else starts at 1.
        // For example, a logged-out user gets ids 2 to 10, so row 0 opens id 2.
        int index = 0;
        if (BaseApplication.isLogin && MyConstants.isShop) {
            index = 0;
        } else {
            index = 1;
        }
        // Clearing first keeps repeated resumes from appending the ids again.
        btnIds.clear();
        for (int i = index; i < ids.length; i++) {
            btnIds.add(ids[i]);
        }
        centerAdapter.setIds(btnIds);

        if (BaseApplication.isLogin) {

            // The nickname and avatar come from MyConstants, which the handler refreshes after an
            // index reply; the header shows those values on the next resume.
            tv_user_name.setText(MyConstants.nickname + "，欢迎您!");

            if (!StringUtil.isNull(MyConstants.headPortrait)) {

                imageLoader.displayHead2(iv_user_head, MyConstants.headPortrait);
            } else {

                iv_user_head.setImageResource(R.drawable.awuy_default_head2);
            }
        } else {
            // When logged out, the generic name and default avatar replace any earlier user's
            // details, and the badges are hidden so old counts do not stay on screen.
            tv_user_name.setText(R.string.no_login);
            iv_user_head.setImageResource(R.drawable.awuy_default_head);

            tv_waitemlu_count.hide();
            tv_waitput_count.hide();
            tv_waitpay_count.hide();
        }

    }

    /**
     * Sets up the title bar (no back button, settings icon on the right), attaches the menu
     * adapter and the row-click handler, creates the image loader and hides the badges until
     * counts arrive.
     */
    private void init() {
        bt_back.setVisibility(View.GONE);
        iv_setting.setVisibility(View.VISIBLE);
        iv_setting.setImageResource(R.drawable.mine_setting);
        tv_title.setText(R.string.title_mine);
        centerAdapter = new MineAdapter(context);
        my_list.setAdapter(centerAdapter);
        initListen(my_list);
        imageLoader = new UtilsImageLoader(context);


        tv_waitpay_count.hide();
        tv_waitput_count.hide();
        tv_waitemlu_count.hide();

    }

    /**
     * 个数显示
     */
    private void setOrderNumber(int waite_payNum, int waite_putNum, int waite_elmeluNum) {
        // Each count is shown as its value from 1 to 99, capped at "99" from 100 up, and hidden
        // when zero or negative; for example, 150 shows 99, 42 shows 42 and 0 hides the badge.
        if (waite_payNum > 0) {
            if(waite_payNum>=100){
                tv_waitpay_count.setText("99");
            }else{
                tv_waitpay_count.setText("" + waite_payNum);
            }

            tv_waitpay_count.show();
        } else {
            tv_waitpay_count.hide();
        }

        if (waite_putNum > 0) {
            if(waite_putNum>=100){
                tv_waitput_count.setText("99");
            }else{
                tv_waitput_count.setText("" + waite_putNum);
            }

            tv_waitput_count.show();
        } else {
            tv_waitput_count.hide();
        }

        if (waite_elmeluNum > 0) {
            if(waite_elmeluNum>=100){
                tv_waitemlu_count.setText("99");
            }else{
                tv_waitemlu_count.setText("" + waite_elmeluNum);
            }
            tv_waitemlu_count.show();
        } else {
            tv_waitemlu_count.hide();
        }
    }

    private void initListen(ListView listView) {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx,
                                    long rowId) {
                // Row indexes are looked up in btnIds, so onResume must have filled it before any
                // click.
                int id = btnIds.get(idx);

                /**
                 * 登陆状态
                 */
                if (BaseApplication.isLogin||id==9) {
                    // Reached when logged in, or for id 9, the message entry, which is the only
                    // one open without login; every other entry goes to the login flow instead.
                    switch (id) {
                        case 1:
                            // The purchase and cash pages get their URL with the current access
                            // token appended.
                            startActivity(new Intent(context, CaiGouActivity.class).putExtra("URL", HttpConstant.CAIGOU_URL + MyConstants.accessToken));
                            break;
                        case 2:
                            startActivity(new Intent(context, WebViewActivity.class).putExtra("TITLE", "提现").putExtra("URL", HttpConstant.CASH_URL + MyConstants.accessToken));
                            break;
                        case 3://社区留言
                            startActivity(new Intent(context, CommunityMessActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(context, CollectActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(context, BillListActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(context, AddrManagerActivity.class));
                            break;
                        case 7:
                            startActivity(new Intent(context, MyEumlvActivity.class));
                            break;
                        case 8:
                            startActivity(new Intent(context, BroweActivity.class));
                            break;
                        case 9:
                            // Request code 5 is matched in onActivityResult, which refreshes the
                            // adapter when this screen returns RESULT_OK.
                            startActivityForResult(new Intent(context, MessageActivity.class),5);
                            break;
                        case 10:
                            AppUtils.showDimensionCode(getActivity(),codePath,qrCode);
                            break;
                    }
                } else {
                    AppUtils.userLogin(getActivity());
                }

            }
        });

        // Setting a listener makes the overlay clickable, so taps on it are taken by the overlay
        // and do not reach the views beneath it.
        no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @OnClick({R.id.ll_user_head, R.id.rl_all_item, R.id.rl_order_pay, R.id.rl_order_waitput, R.id.rl_order_emlu, R.id.iv_right, R.id.iv_load_again})
    public void onClick(View v) {
        // Only the settings icon works without login; every other target, the reload button
        // included, opens the login flow when logged out.
        if (BaseApplication.isLogin || v.getId() == R.id.iv_right) {
            switch (v.getId()) {
                case R.id.ll_user_head:
                    startActivity(new Intent(context, AccountInfoActivity.class));
                    break;
                case R.id.rl_all_item:
                    startActivity(new Intent(context, OrderManagerActivity.class));
                    break;
                case R.id.rl_order_pay:
                    // Each status row opens the order manager with an orderType extra that selects
                    // the tab; the all-orders row passes none.
                    startActivity(new Intent(context, OrderManagerActivity.class).putExtra("orderType", OrderManagerActivity.DELAY_PAY));
                    break;
                case R.id.rl_order_waitput:
                    startActivity(new Intent(context, OrderManagerActivity.class).putExtra("orderType", OrderManagerActivity.DELAY_SURE));
                    break;
                case R.id.rl_order_emlu:
                    startActivity(new Intent(context, OrderManagerActivity.class).putExtra("orderType", OrderManagerActivity.DELAY_EUMLV));
                    break;
                case R.id.iv_right:
                    startActivity(new Intent(context, SettingActivity.class));
                    break;
                case R.id.iv_load_again:
                    getMemberIndex();
                    break;
            }
        } else {
            AppUtils.userLogin(getActivity());
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConstant.URL_USER_INDEX:
                    // An index reply hides the no-network overlay whether or not it succeeded;
                    // data is applied only when the entity reports success and carries a member
                    // index.
                    if (no_net.getVisibility() == View.VISIBLE) {
                        no_net.setVisibility(View.GONE);
                    }
                    AppMemberIndexEntity indexEntity = (AppMemberIndexEntity) msg.obj;
                    if (indexEntity != null && indexEntity.isSuccess()) {
                        AppMemberIndex memberIndex = indexEntity.getAppMemberIndex();
                        if(memberIndex!=null){
                            //待支付、待收货、待评价
                            setOrderNumber(memberIndex.getWaitingPaymentOrderCount(), memberIndex.getWaitingShippingOrderCount(), memberIndex.getWaitingCommentOrderCount());
                            // The review flag and QR code fields are kept for the adapter and for
                            // menu item 10.
                            hasArticleReview=memberIndex.getHasArticleReview();
                            centerAdapter.setHasArticleReview(hasArticleReview);
                            codePath=memberIndex.getQrCodePath();
                            qrCode=memberIndex.getQrCode();

                            //购物车
                            MyConstants.cart_count = memberIndex.getCartQuantity();
                            // The cart count is shared through MyConstants and announced by a
                            // broadcast that other screens can listen for to redraw their badge.
                            context.sendBroadcast(new Intent("bottom_count_show"));//购物车

                            // Nickname and avatar are only written to the shared constants here;
                            // the header picks them up on the next onResume.
                            MyConstants.nickname = memberIndex.getNickname();
                            MyConstants.headPortrait = memberIndex.getHeadPortrait();
                            //积分更新
                            StringBuffer point=new StringBuffer();
                            // Builds a label such as 积分：120 for the adapter to display.
                            point.append("积分：") ;
                            point.append(memberIndex.getPoint());
                            centerAdapter.setDrawPoint(point.toString());
                        }
                    }
                    break;

                case HttpConstant.HTTP_FAIL:
                    //弹出层
                    no_net.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };



    public void registerMyReceiver(){
        mMyReceiver=new MyReceiver();
        IntentFilter filter=new IntentFilter();
        // The priority only affects delivery order for ordered broadcasts; both actions below lead
        // to the same reload.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("update_mine_index");
        filter.addAction("login_sucess_active");
        getActivity().registerReceiver(mMyReceiver,filter);
    }
    public class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // An index update and a login both trigger the same reload of member data.
            if("update_mine_index".equals(intent.getAction())){
                getMemberIndex();
            }
            if("login_sucess_active".equals(intent.getAction())){
                getMemberIndex();
            }
        }

    }
    @Override
    public void onDestroyView() {
        // Pairs with registerMyReceiver in onCreateView, so a recreated view does not leave an
        // earlier receiver registered.
        getActivity().unregisterReceiver(mMyReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 5 from the message screen is handled, and only with RESULT_OK; other
        // codes and cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 5:
                        if (centerAdapter != null) {
                            centerAdapter.update();
                        }
                        break;
                }
        }
    }
    private void getMemberIndex(){
        // The handler is passed in so the reply can come back as a URL_USER_INDEX or HTTP_FAIL
        // message handled above; the string is a loading message given along with it.
        HttpResult httpResult=new HttpResult(context,handler,"加载中...");
        httpResult.getMemberIndex(MyConstants.accessToken);
    }
}
