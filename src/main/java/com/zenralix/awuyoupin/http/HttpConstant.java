/*
 * Maps integer request codes to server endpoint URLs and holds the status, dialog and message
 * constants that go with them. A caller picks a URL_* code and passes it to getURL. It gets back
 * an absolute address built from HOST or SNS_HOST, the fixed Weibo address, or an empty string for
 * a code with no case. Both hosts are read from system properties once, when the class is
 * initialised, and every URL constant derived from them is fixed at that moment. The properties
 * must therefore be set before the class is first used. Status and dialog codes are negative,
 * which keeps them apart from the request codes, all of which are 0 or more.
 */
package com.zenralix.awuyoupin.http;

/**
 * Holds only static members and no per-instance state, so every value is shared by the whole
 * program.
 */
public class HttpConstant {
    /**
     * Status codes -1 to -6 are all negative, so a single int can always be told apart from any
     * request code below.
     */
    public static final int NET_CONN_ERROR = -5; //网络连接异常
    public static final int NET_CONN_TIMEOUT = -6; //网络连接超时
    public static final int HTTP_SUCCESS = -1; //http成功
    public static final int HTTP_FAIL = -2; //http失败
    public static final int HTTP_START = -3; //http开始

    /**
     * -9 continues the negative run after the dialog results -7 and -8 further down. A new
     * negative code must avoid -1 to -9 to stay distinct.
     */
    public static final int DIALOG_LIST = -9; //列表弹出框

    public static final int HTTP_FINISH = -4; //http结束
    /**
     * 20 is the one gap in the request codes 0 to 57, since 19 is followed by 21. It is therefore
     * not a request code, and getURL(20) falls through every case and returns an empty string.
     */
    public static final int SEARCH_RESULT = 20; //搜索返回

    public static final String HOST = System.getProperty("shop.host", "http://www.shop.example"); //主机地址, 可由系统属性 shop.host 指向别处
    /**
     * Concatenated at class initialisation, so these follow HOST but are not rebuilt if the
     * property changes later.
     */
    public static final String ABOUT_URL = HOST + "/notice/content/5.html"; //关于主页
    public static final String AGREE_URL = HOST + "/notice/content/4.html"; //用户协议主页
    /**
     * Same pattern as HOST but with the WeChat API host as the default. Used by URL_WEIXIN and by
     * the URL_WECHAT_INFO case in getURL.
     */
    public static final String SNS_HOST = System.getProperty("sns.host", "https://api.weixin.qq.com"); //微信接口主机地址, 可由系统属性 sns.host 指向别处
    public static final String URL_WEIXIN = SNS_HOST + "/sns/oauth2/access_token"; //获取微信accessToken
    /**
     * Unlike the WeChat addresses, this is a fixed literal that ignores both host properties.
     * getURL returns it unchanged for URL_WEIBO_INFO.
     */
    public static final String URL_WEIBO = "http://api.weibo.com/2/users/show.json"; //获取新浪微博信息

    /**
     * Request codes for HOST endpoints. Every case label in getURL's switch must be a distinct
     * constant, so giving two codes the same value would stop the class compiling. Distinct codes
     * may still map to the same path, as several cases in getURL do.
     */
    public static final int URL_GET_CATEGORY_LIST = 0; //获取分类列表
    public static final int URL_GET_APPARTICLES_LIST = 1; //获取服务列表
    public static final int URL_ADD_POST = 2; //添加猜
    public static final int URL_ADD_RECIEVE = 3; //添加领
    public static final int URL_QUERY_COLLECT = 4; //查询是否收藏帖子
    public static final int URL_FAVORITE_POST = 5; //收藏帖子
    public static final int URL_CANCLEFAVORITE_POST = 6; //取消收藏帖子
    public static final int URL_DELETE_POST = 7; //删除帖子
    public static final int URL_QUERY_POST_KEYWORD = 8; //根据关键字查询帖子
    public static final int URL_GET_HOME_LIST = 9; //首页列表
    public static final int URL_GET_FLASH_LIST = 10; //获取通知列表
    public static final int URL_CLASSIFY_LIST = 11; //产品分类信息列表
    public static final int URL_FILT_LIST = 12; //商家列表
    public static final int URL_GET_ADDRE_LIST = 13; //获取用户地址信息
    public static final int URL_ADD_ADDRE = 14; //新增用户地址信息
    public static final int URL_DELETE_ADDRE = 15; //删除用户地址信息
    public static final int URL_UPDATE_ADDRE = 16; //修改用户地址信息
    public static final int URL_GET_INFORMATION = 17; //获取用户信息
    public static final int URL_UPLOAD_IMAG = 18; //上传图片
    public static final int URL_UPDATE_MEMBER = 19; //用户修改信息
    /**
     * 20 is skipped here; that value belongs to SEARCH_RESULT.
     */
    public static final int URL_QUERY_GOODS = 21; //根据关键字查询商品
    public static final int URL_BUILD_ORDER = 22; //下单前确认
    public static final int URL_SETTLE_ORDER = 23; //下单
    public static final int URL_GET_ORDER_LIST = 24; //获取下单列表
    public static final int URL_RECEIPT_ORDER = 25; //确认收货
    public static final int URL_GET_GOODS_COLLECT = 26; //获取收藏商品
    public static final int URL_GET_POST_COLLECT = 27; //获取收藏帖子
    public static final int URL_GET_MEMBER_POST = 28; //获取用户帖子
    public static final int URL_GET_MEMBER_CONSULATION = 29; //获取用户咨询
    public static final int URL_ADD_MEMBER_CONSULATION = 30; //新增用户咨询信息
    public static final int URL_DELETE_MEMBER_CONSULATION = 31; //删除用户咨询信息
    public static final int URL_UPDATE_VERSION = 32; //更新版本
    public static final int URL_LOAD_CHECK = 33; //检测下载情况
    public static final int URL_GET_EUMLVLIST = 34; //获取进度信息
    public static final int URL_ALTER_PASSWD = 35; //修改密码
    public static final int URL_BUILD_PROMOTION = 36; //创建促销活动
    public static final int URL_BIND_MEMBER = 37; //绑定用户信息
    public static final int URL_REVIEW_ORDER = 38; //订单审核
    public static final int URL_CREATE_PROMOTION = 39; //创建促销活动
    public static final int URL_BUILD_PROMOTION_POINT = 40; //创建促销活动
    public static final int URL_ADD_COLLECT = 41; //添加收藏
    public static final int URL_CANCLE_COLLECT = 42; //取消收藏
    public static final int URL_IS_COLLECTED = 43; //查询是否收藏
    public static final int URL_CHECK_VERSION = 44; //检查版本
    public static final int URL_ADVISE_DEATIL = 45; //咨询详情
    public static final int URL_BUILD_COMMBUY = 46; //创建团购
    public static final int URL_CREATE_COMMBUY = 47; //创建团购
    public static final int URL_COMMBUY_POINT = 48; //创建团购
    public static final int URL_GET_BROWE = 49; //获取浏览
    public static final int URL_GET_GUIDE_PAGE = 50; //获取引导页
    public static final int URL_CLEAR_BROWE = 51; //清理浏览
    public static final int URL_CANCLE_ORDER = 52; //取消订单
    public static final int URL_TUIHUO = 53; //退货
    public static final int URL_SHOP_REGIST = 54; //商家注册
    public static final int URL_FIND_AREA_ROOT = 55; //获取地区根节点
    public static final int URL_FIND_AREA = 56; //获取区域
    public static final int URL_SEARCH_AREA = 57; //搜索商家地址

    /**
     * These six codes, 655316 to 655321, continue the block of 655304 to 655315 below, giving one
     * unbroken range from 655304 to 655321. A new code in this family must not reuse any value in
     * it.
     */
    public static final int URL_CART_LIST = 655316; //获取购物车列表
    public static final int URL_CART_DELETE = 655317; //删除购物车
    public static final int URL_CART_ADD_GOODS = 655318; //添加商品到购物车
    public static final int URL_CART_EDIT_NUMBER = 655319; //编辑商品数量
    /**
     * Not to be confused with URL_UPLOAD_IMAG (18): both resolve to /app/common/upload_image.do.
     */
    public static final int URL_UPLOAD_IMAGE= 655320; //上传图片
    public static final int URL_FAST_AUTH = 655321; //快速登录认证


    public static final int URL_WEIBO_INFO = 655304; //微博user/info
    public static final int URL_WECHAT_INFO = 655305; //微信user/info
    public static final int URL_WECHAT = 655306; //微信登录
    public static final int URL_SCAN_QRCODE = 655307; //扫描二维码
    public static final int URL_PAYMENT = 655308; //结算
    public static final int URL_BILL_LIST = 655309; //获取账单列表
    public static final int URL_USER_INDEX = 655310; //会员中心
    public static final int URL_USE_POINT = 655311; //使用优惠券(积分)
    public static final int URL_ORDER_DEATIL = 655312; //订单详情
    public static final int URL_DELETE_ORDER = 655313; //删除订单
    public static final int URL_SYSTEM_MESSAGE = 655314; //系统消息
    public static final int URL_PUBLIC_KEY = 655315; //获取公钥

    /**
     * The account codes 65532 to 65535 sit above the 0 to 57 range and below the 655304 range, so
     * they overlap neither.
     */
    public static final int URL_SEND_CODE = 65533; //发送验证码
    public static final int URL_REPASSWD = 65532; //修改密码
    public static final int URL_LOGIN = 65535; //登录
    public static final int URL_REGIST = 65534; //注册

    public static final int TIME_OUT = 15000; //超时时间

    //对话框类型
    public static final int DILOG_SURE = -7; //确认
    /**
     * The dialog outcomes -7 and -8 sit between the HTTP statuses and DIALOG_LIST, so every
     * negative code stays unique.
     */
    public static final int DILOG_CANCEL = -8; //取消

    /**
     * A fixed literal, not derived from HOST, so it does not follow the shop.host property.
     */
    public static final String WEB_URL = "http://www.blog.example/article/details/38279317";
    /**
     * Progress and error texts shown to the user. They are plain strings and take no formatting
     * arguments.
     */
    public static final String STR_DIALOG_MSG = "加载中...";
    public static final String STR_SAVE_MSG = "提交中...";
    public static final String STR_UPLOAD_MSG = "上传中...";
    public static final String STR_NET_CONN_ERROR = "网络连接异常！";

    /**
     * Each ends with an empty access_token parameter, so the caller appends the token value
     * directly. For example, CASH_URL + "abc" gives HOST +
     * "/wechat/member/account/cash.do?access_token=abc".
     */
    public static final String CASH_URL = HOST + "/wechat/member/account/cash.do?access_token=";
    public static final String CAIGOU_URL = HOST + "/app/web/member/product/list.do?access_token=";
    public static final String CAIGOU_ORDER_URL = HOST + "/app/web/member/order/list.do?access_token=";

    public static String getURL(int urlCode) {
        // Starts empty so that an unmapped code returns "" rather than null. Status codes and
        // SEARCH_RESULT all take this path.
        String url = "";
        // Each case assigns and then breaks. Without the break, the next case would overwrite the
        // URL, so any new case needs its own break.
        switch (urlCode) {
            // The two WeChat cases use SNS_HOST and this case uses the fixed Weibo address; every
            // other case builds on HOST.
            case URL_WEIBO_INFO:
                url = URL_WEIBO;
                break;
            case URL_WECHAT_INFO:
                url = SNS_HOST + "/sns/userinfo";
                break;
            case URL_WECHAT:
                url = URL_WEIXIN;
                break;
            case URL_SCAN_QRCODE:
                url = HOST + "/app/common/scan_code.do";
                break;
            case URL_PAYMENT:
                url = HOST + "/app/member/order/payment.do";
                break;
            case URL_BILL_LIST:
                url = HOST + "/app/member/bill.do";
                break;
            case URL_USER_INDEX:
                url = HOST + "/app/member/index.do";
                break;
            // Shares /app/member/order/build.do with URL_BUILD_ORDER, so both codes resolve to the
            // same endpoint.
            case URL_USE_POINT:
                url = HOST + "/app/member/order/build.do";
                break;
            case URL_ORDER_DEATIL:
                url = HOST + "/app/member/order/view.do";
                break;
            case URL_DELETE_ORDER:
                url = HOST + "/app/member/order/delete.do";
                break;
            case URL_SYSTEM_MESSAGE:
                url = HOST + "/app/common/system_message.do";
                break;
            case URL_PUBLIC_KEY:
                url = HOST + "/app/common/public_key.do";
                break;
            case URL_CART_LIST:
                url = HOST + "/app/member/cart/list.do";
                break;
            case URL_CART_DELETE:
                url = HOST + "/app/member/cart/delete.do";
                break;
            case URL_CART_ADD_GOODS:
                url = HOST + "/app/member/cart/add.do";
                break;
            case URL_CART_EDIT_NUMBER:
                url = HOST + "/app/member/cart/edit.do";
                break;

            case URL_GET_CATEGORY_LIST:
                url = HOST + "/app/article_category/list.do";
                break;
            case URL_GET_APPARTICLES_LIST:
                url = HOST + "/app/article/list.do";
                break;
            case URL_ADD_POST:
                url = HOST + "/app/member/article/save.do";
                break;
            case URL_ADD_RECIEVE:
                url = HOST + "/app/member/review/add_article.do";
                break;
            case URL_QUERY_COLLECT:
                url = HOST + "/app/member/article/check.do";
                break;
            case URL_FAVORITE_POST:
                url = HOST + "/app/member/favorite/add_article.do";
                break;
            case URL_CANCLEFAVORITE_POST:
                url = HOST + "/app/member/favorite/delete_article.do";
                break;
            case URL_DELETE_POST:
                url = HOST + "/app/member/article/delete.do";
                break;
            case URL_QUERY_POST_KEYWORD:
                url = HOST + "/app/article/search.do";
                break;
            case URL_GET_HOME_LIST:
                url = HOST + "/app/common/home.do";
                break;
            case URL_GET_FLASH_LIST:
                url = HOST + "/app/promotion/list.do";
                break;
            case URL_CLASSIFY_LIST:
                url = HOST + "/app/product_category/list.do";
                break;
            case URL_FILT_LIST:
                url = HOST + "/app/product/list.do";
                break;
            case URL_GET_ADDRE_LIST:
                url = HOST + "/app/member/receiver/list.do";
                break;
            case URL_ADD_ADDRE:
                url = HOST + "/app/member/receiver/save.do";
                break;
            case URL_DELETE_ADDRE:
                url = HOST + "/app/member/receiver/delete.do";
                break;
            case URL_UPDATE_ADDRE:
                url = HOST + "/app/member/receiver/update.do";
                break;
            case URL_GET_INFORMATION:
                url = HOST + "/app/member/profile/edit.do";
                break;
            case URL_UPLOAD_IMAG:
                url = HOST + "/app/common/upload_image.do";
                break;
            case URL_UPDATE_MEMBER:
                url = HOST + "/app/member/profile/update.do";
                break;
            case URL_QUERY_GOODS:
                url = HOST + "/app/product/search.do";
                break;
            case URL_BUILD_ORDER:
                url = HOST + "/app/member/order/build.do";
                break;
            case URL_SETTLE_ORDER:
                url = HOST + "/app/member/order/create.do";
                break;
            case URL_GET_ORDER_LIST:
                url = HOST + "/app/member/order/list.do";
                break;
            case URL_RECEIPT_ORDER:
                url = HOST + "/app/member/order/receipt.do";
                break;
            case URL_GET_GOODS_COLLECT:
                url = HOST + "/app/member/favorite/list_product.do";
                break;
            case URL_GET_POST_COLLECT:
                url = HOST + "/app/member/favorite/list_article.do";
                break;
            case URL_GET_MEMBER_POST:
                url = HOST + "/app/member/article/list.do";
                break;
            case URL_GET_MEMBER_CONSULATION:
                url = HOST + "/app/member/consultation/list.do";
                break;
            case URL_ADD_MEMBER_CONSULATION:
                url = HOST + "/app/member/consultation/save.do";
                break;
            case URL_DELETE_MEMBER_CONSULATION:
                url = HOST + "/app/member/consultation/delete.do";
                break;
            case URL_UPDATE_VERSION:
                url = HOST;
                break;
            case URL_LOAD_CHECK:
                url = HOST;
                break;
            case URL_GET_EUMLVLIST:
                url = HOST + "/app/member/review/list.do";
                break;
            case URL_ALTER_PASSWD:
                url = HOST + "/app/member/password/reset.do";
                break;
            case URL_BUILD_PROMOTION:
                url = HOST + "/app/member/order/build_promotion.do";
                break;
            case URL_BIND_MEMBER:
                url = HOST + "/app/register/bind_member.do";
                break;
            case URL_REVIEW_ORDER:
                url = HOST + "/app/member/order/review.do";
                break;
            case URL_CREATE_PROMOTION:
                url = HOST + "/app/member/order/create_promotion.do";
                break;
            // Same path as URL_BUILD_PROMOTION (36). Likewise, URL_COMMBUY_POINT below shares
            // build_now.do with URL_BUILD_COMMBUY.
            case URL_BUILD_PROMOTION_POINT:
                url = HOST + "/app/member/order/build_promotion.do";
                break;
            case URL_ADD_COLLECT:
                url = HOST + "/app/member/favorite/add_product.do";
                break;
            case URL_CANCLE_COLLECT:
                url = HOST + "/app/member/favorite/delete_product.do";
                break;
            case URL_IS_COLLECTED:
                url = HOST + "/app/member/favorite/check_product.do";
                break;
            case URL_CHECK_VERSION:
                url = HOST + "/app/common/check_version.do";
                break;
            case URL_ADVISE_DEATIL:
                url = HOST + "/app/member/consultation/view.do";
                break;
            case URL_BUILD_COMMBUY:
                url = HOST + "/app/member/order/build_now.do";
                break;
            case URL_CREATE_COMMBUY:
                url = HOST + "/app/member/order/create_now.do";
                break;
            case URL_COMMBUY_POINT:
                url = HOST + "/app/member/order/build_now.do";
                break;
            case URL_GET_BROWE:
                url = HOST + "/app/member/browse/list.do";
                break;
            case URL_GET_GUIDE_PAGE:
                url = HOST + "/app/common/guide_page.do";
                break;
            case URL_CLEAR_BROWE:
                url = HOST + "/app/member/browse/clear.do";
                break;
            case URL_CANCLE_ORDER:
                url = HOST + "/app/member/order/cancel.do";
                break;
            case URL_TUIHUO:
                url = HOST + "/app/member/order/apply_return.do";
                break;
            case URL_SHOP_REGIST:
                url = HOST + "/app/register/shop_submit.do";
                break;
            case URL_FIND_AREA_ROOT:
                url = HOST + "/app/common/find_area_root.do";
                break;
            case URL_FIND_AREA:
                url = HOST + "/app/common/find_area.do";
                break;
            case URL_SEARCH_AREA:
                url = HOST + "/app/common/search_area.do";
                break;
            // Duplicates the path of URL_UPLOAD_IMAG, so either code uploads through
            // /app/common/upload_image.do.
            case URL_UPLOAD_IMAGE:
                url = HOST + "/app/common/upload_image.do";
                break;
            case URL_FAST_AUTH:
                url = HOST + "/app/login/fast_auth.do";
                break;
            // These four cases cover the codes 65532 to 65535. Their place at the end of the
            // switch does not affect which case matches.
            case URL_SEND_CODE:
                url = HOST + "/app/common/send_code.do";
                break;
            case URL_REPASSWD:
                url = HOST + "/app/common/reset_password.do";
                break;
            case URL_LOGIN:
                url = HOST + "/app/login/submit.do";
                break;
            case URL_REGIST:
                url = HOST + "/app/register/submit.do";
                break;
        }
        // Returns the built address or the initial empty string. No case throws, so any int is
        // accepted.
        return url;
    }

}
