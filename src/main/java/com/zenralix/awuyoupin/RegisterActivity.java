/*
 * Collects a new account's phone number, SMS code and password, plus optional shop details and
 * four document photos, then posts either a plain or a shop registration. Clicks go through
 * onClick, which starts picker activities whose results arrive in onActivityResult. Network calls
 * go through HttpResult and AppUtils with the shared handler, whose handleMessage receives replies
 * by request constant. Form values, uploaded image URLs, areaId and loadImageType are fields
 * shared between these paths. Submitting does nothing until the agreement box is ticked, and a
 * shop registration goes out only once all four image URLs are stored.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.bean.ScanResult;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.entries.LoadImageEntry;
import com.zenralix.awuyoupin.entries.LoginEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppManagerUtils;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.FileCache;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.RoundImageView;

public class RegisterActivity extends BaseActivity {
	/**
	 * Request code for the scanner; its result fills the referrer field with the scanned username.
	 */
	public static final int SCAN_CODE = 1;
	@AbIocView(id = R.id.et_register_number)
	private EditText et_register_number;
	@AbIocView(id = R.id.et_register_password)
	private EditText et_register_password;
	@AbIocView(id = R.id.et_register_ensure_password)
	private EditText et_register_ensure_password;
	@AbIocView(id = R.id.et_register_referrer)
	private EditText et_register_referrer;
	@AbIocView(id = R.id.tv_name)
	private TextView tv_title;
	@AbIocView(id = R.id.et_auth_code)
	private EditText et_code;
	@AbIocView(id = R.id.et_shop_name)
	private EditText et_shop_name;
	@AbIocView(id = R.id.et_shop_contactor_tel)
	private EditText et_shop_contactor_tel;
	@AbIocView(id = R.id.et_shop_deatils_address)
	private EditText et_shop_deatils_address;
	@AbIocView(id = R.id.et_constact_identy)
	private EditText et_constact_identy;
	@AbIocView(id = R.id.et_opration_licence)
	private EditText et_opration_licence;
	@AbIocView(id = R.id.et_liutong_licence)
	private EditText et_liutong_licence;
	@AbIocView(id = R.id.et_shop_address)
	private TextView et_shop_address;
	@AbIocView(id = R.id.et_shop_constast)
	private EditText et_shop_constast;

	@AbIocView(click = "onClick", id = R.id.tv_send_code)
	private TextView tv_send_code;
	@AbIocView(id = R.id.tv_count_down)
	private TextView tv_count_down;
	@AbIocView(click = "onClick", id = R.id.ll_richscan)
	private LinearLayout ll_richscan;
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button bt_back;
	@AbIocView(click = "onClick", id = R.id.cb_shop_select)
	private CheckBox cb_shop_select;
	@AbIocView(click = "onClick", id = R.id.ll_select_address)
	private LinearLayout ll_select_address;
	@AbIocView(click = "onClick", id = R.id.iv_identy_img1)
	private RoundImageView iv_identy_img1;
	@AbIocView(click = "onClick", id = R.id.iv_linese_img1)
	private RoundImageView iv_linese_img1;
	@AbIocView(click = "onClick", id = R.id.iv_liutong_licence_img1)
	private RoundImageView iv_liutong_licence_img1;
	@AbIocView(click = "onClick", id = R.id.iv_identy_img2)
	private RoundImageView iv_identy_img2;

	@AbIocView(click = "onClick", id = R.id.cb_aggree_deal)
	private CheckBox cb_aggree_deal;
	@AbIocView(click = "onClick", id = R.id.tv_aggree)
	private TextView tv_aggree;
	@AbIocView(click = "onClick", id = R.id.bt_register_ensure)
	private Button submit;

	@AbIocView(id = R.id.ll_purchase)
	private LinearLayout ll_purchase;
	/**
	 * Countdown length in seconds; init multiplies it by 1000 to get 60000 milliseconds for the
	 * timer.
	 */
	private final int TIME = 60;// seconds
	/**
	 * Holds the request code of the image picked last, so the upload reply in the handler knows
	 * which URL field to fill.
	 */
	private int loadImageType = 0;
	private boolean isSended = false;
	private TimeCount time = null;
	/**
	 * Set only by the agreement checkbox; the submit button checks it before any validation runs.
	 */
	private boolean isClick = false;
	/**
	 * phone, code, passwd and rePasswd are refreshed from the input fields by canRegist and
	 * shopRegist right before they are checked and sent.
	 */
	private String phone = "";
	private String code = "";
	private String passwd = "";
	private String rePasswd = "";
	private String identImage_1;
	private String identImage_2;
	private String businessLicenseImage;
	private String foodLicenseImage;
	/**
	 * These values serve both as request codes for startActivityForResult and as values of
	 * loadImageType. They must stay distinct from SCAN_CODE and from each other, because
	 * onActivityResult and the handler switch on them.
	 */
	private final int RESULT_IDENTIMAGE_1 = 2;
	private final int RESULT_IDENTIMAGE_2 = 3;
	private final int RESULT_BUSINESSLICENSEIMAGE = 4;
	private final int RESULT_FOODLICENSEIMAGE = 5;
	private final int RESULT_SELECTADDRESS = 6;
	/**
	 * Set from the address picker's result and null until an address is chosen; shopRegist checks
	 * it with StringUtil.isNull before sending.
	 */
	private String areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
	}

	@Override
	protected void init() {
		tv_title.setText("注册");
		// One timer object is reused for every countdown: 60 * 1000 ms in total, with a tick every
		// 1000 ms.
		time = new TimeCount(TIME * 1000, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_send_code:
				// This local shadows the phone field; the field is only filled later, by canRegist
				// or shopRegist.
				String phone = et_register_number.getText().toString();
				if (!isSended) {
					// isPhoneSure shows its own toast on failure, so no message is needed here.
					if (isPhoneSure(phone))
						sendCode(phone);
				}
				break;
			case R.id.ll_richscan:
				Intent intent = new Intent(context, ScanActivity.class);
				startActivityForResult(intent, SCAN_CODE);
				break;
			case R.id.cb_shop_select:
				// The same checkbox later chooses between shopRegist and the plain regist on
				// submit.
				if (cb_shop_select.isChecked()) {
					ll_purchase.setVisibility(View.VISIBLE);
				} else {
					ll_purchase.setVisibility(View.GONE);
				}
				break;
			case R.id.ll_select_address:
				Intent address = new Intent(context, SelectAddressActivity.class);
				startActivityForResult(address, RESULT_SELECTADDRESS);
				break;
			case R.id.iv_identy_img1:
				// Each image picker gets its own path key and request code, so onActivityResult
				// can route the chosen file to the matching view and upload.
				startActivityForResult(new Intent(context, ImageSelectActivity.class)
						.putExtra("path", "identy_img1").putExtra("isSplit", false),
						RESULT_IDENTIMAGE_1);
				break;
			case R.id.iv_identy_img2:
				startActivityForResult(new Intent(context, ImageSelectActivity.class)
						.putExtra("path", "identy_img2").putExtra("isSplit", false),
						RESULT_IDENTIMAGE_2);
				break;
			case R.id.iv_linese_img1:
				startActivityForResult(new Intent(context, ImageSelectActivity.class)
						.putExtra("path", "businesslicenseimage").putExtra("isSplit", false),
						RESULT_BUSINESSLICENSEIMAGE);
				break;
			case R.id.iv_liutong_licence_img1:
				startActivityForResult(new Intent(context, ImageSelectActivity.class)
						.putExtra("path", "foodlicenseimage").putExtra("isSplit", false),
						RESULT_FOODLICENSEIMAGE);
				break;
			case R.id.cb_aggree_deal:
				// The button's background and the isClick flag follow the box's state on every
				// click.
				if (cb_aggree_deal.isChecked()) {
					submit.setBackgroundResource(R.drawable.button_check_shap);
					isClick = true;
				} else {
					submit.setBackgroundResource(R.drawable.button_shap);
					isClick = false;
				}
				break;
			case R.id.tv_aggree:
				startActivity(new Intent(context, WebViewActivity.class)
						.putExtra("TITLE", "用户注册协议")
						.putExtra("URL", HttpConstant.AGREE_URL));
				break;
			case R.id.bt_register_ensure:
				if (isClick) {
					// shopRegist receives the raw field texts and does all its own checks. The
					// plain path validates first through canRegist, which also fills the fields
					// that regist then reads.
					if (cb_shop_select.isChecked()) {
						shopRegist(et_register_referrer.getText().toString(), et_shop_name.getText()
								.toString(), et_shop_constast.getText().toString(), et_shop_contactor_tel
								.getText().toString(), et_shop_deatils_address.getText().toString(),
								et_constact_identy.getText().toString(), et_opration_licence.getText().toString(),
								et_liutong_licence.getText().toString());
					} else {
						// this.phone reads the field that canRegist has just filled, not a local.
						if (canRegist()) regist(this.phone, code,
								et_register_referrer.getText().toString(), passwd);
					}
				}
				break;
			case R.id.bt_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true for a number that StringUtil.isHandset accepts. Otherwise it shows one toast,
	 * asking for a number when the input is empty or for a correct one when it is not, and returns
	 * false.
	 */
	private boolean isPhoneSure(String phone) {
		boolean res = true;
		if (StringUtil.isHandset(phone)) {
			res = true;
		} else {
			if (StringUtil.isNull(phone)) {
				showToastShort("请输入手机号");
			} else if (!StringUtil.isHandset(phone)) {
				showToastShort("请输入正确的号码");
			}
			res = false;
		}
		return res;
	}

	private boolean isPasswdSure(String passwd) {
		boolean res = true;
		if (StringUtil.isPassword(passwd)) {
			res = true;
		} else {
			if (!StringUtil.isPassword(passwd)) {
				showToastShort("密码格式为6-20位数字、字符、下划线");
			}
			res = false;
		}
		return res;
	}

	/**
	 * Reads all four inputs into fields, then requires a valid phone, a non-empty code, two valid
	 * and equal passwords, and the ticked agreement. On failure it shows only the first problem in
	 * that order. For example, a valid phone with an empty code toasts a request for the code and
	 * stops there.
	 */
	private boolean canRegist() {
		phone = et_register_number.getText().toString();
		code = et_code.getText().toString();
		passwd = et_register_password.getText().toString();
		rePasswd = et_register_ensure_password.getText().toString();
		boolean res = true;
		if (StringUtil.isHandset(phone) && StringUtil.isPassword(passwd)
				&& StringUtil.isPassword(rePasswd) && rePasswd.equals(passwd)
				&& cb_aggree_deal.isChecked() && !StringUtil.isNull(code)) {
			res = true;
		} else {
			if (StringUtil.isNull(phone)) {
				showToastShort("请输入手机号");
			} else if (!StringUtil.isHandset(phone)) {
				showToastShort("请输入正确的号码");
			} else if (StringUtil.isNull(code)) {
				showToastShort("请输入验证码");
			} else if (StringUtil.isNull(passwd)) {
				showToastShort("请输入密码");
			} else if (!StringUtil.isPassword(passwd)) {
				showToastShort("密码格式为6-20位数字、字符、下划线");
			} else if (StringUtil.isNull(rePasswd)) {
				showToastShort("请输入确认密码");
			} else if (!StringUtil.isPassword(rePasswd)) {
				showToastShort("密码格式为6-20位数字、字符、下划线");
			} else if (!rePasswd.equals(passwd)) {
				showToastShort("两次输入的密码不一致");
			}
			res = false;
		}
		return res;
	}

	/**
	 * Runs only after the server reports the code as sent; it swaps the send button for the
	 * countdown text until TimeCount.onFinish swaps them back.
	 */
	private void sendCodeLocal() {
		tv_send_code.setVisibility(View.GONE);
		tv_count_down.setVisibility(View.VISIBLE);
		if (time != null)time.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick calls that would write to this activity's views after it
		// is gone; nulling makes a late sendCodeLocal skip start.
		if(time!=null){
			time.cancel();
			time = null;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks leave every field unchanged, and a null Intent is ignored too.
		if (resultCode != Activity.RESULT_OK) return;
		if (data != null) {
			switch (requestCode) {
				case SCAN_CODE:
					ScanResult result = (ScanResult) data.getSerializableExtra("scanResult");
					if (result != null) {
						et_register_referrer.setText(result.getUsername());
					}
					break;
				case RESULT_IDENTIMAGE_1:
					// loadImageType is set before the upload starts so the reply is stored under
					// this image. Because there is only one such field, a reply is matched to
					// whichever image was picked most recently.
					loadImageType = RESULT_IDENTIMAGE_1;
					String identimage_1 = data.getStringExtra("path");
					// The picked file is decoded, shown, and saved again into the cache under a
					// fixed name; that saved file is what gets uploaded, and the handler then
					// records the returned URL.
					Bitmap identBitmap1 = FileCache.getLoacalBitmap(identimage_1);
					iv_identy_img1.setImageBitmap(identBitmap1);// 显示图片
					identimage_1 = FileCache.saveFile(identBitmap1, "identimage_1");
					AppUtils.upLoadImage(handler, identimage_1);// 上传图片，
					break;
				case RESULT_IDENTIMAGE_2:
					loadImageType = RESULT_IDENTIMAGE_2;
					String identimage_2 = data.getStringExtra("path");
					Bitmap identBitmap2 = FileCache.getLoacalBitmap(identimage_2);
					iv_identy_img2.setImageBitmap(identBitmap2);// 显示图片
					identimage_2 = FileCache.saveFile(identBitmap2, "identimage_2");
					AppUtils.upLoadImage(handler, identimage_2);// 上传图片，
					break;
				case RESULT_BUSINESSLICENSEIMAGE:// 营业执照证件照片
					loadImageType = RESULT_BUSINESSLICENSEIMAGE;
					String businesslicenseimage = data.getStringExtra("path");
					Bitmap businessLicenseBitmap = FileCache.getLoacalBitmap(businesslicenseimage);
					iv_linese_img1.setImageBitmap(businessLicenseBitmap);// 显示图片
					businesslicenseimage = FileCache.saveFile(businessLicenseBitmap, "businesslicenseimage");
					AppUtils.upLoadImage(handler, businesslicenseimage);// 上传图片，
					break;
				case RESULT_FOODLICENSEIMAGE:// 食品流通证件许可证件照片
					loadImageType = RESULT_FOODLICENSEIMAGE;
					String foodlicenseImage = data.getStringExtra("path");
					Bitmap foodLicenseBitmap = FileCache.getLoacalBitmap(foodlicenseImage);
					iv_liutong_licence_img1.setImageBitmap(foodLicenseBitmap);// 显示图片
					foodlicenseImage = FileCache.saveFile(foodLicenseBitmap, "foodlicenseImage");
					AppUtils.upLoadImage(handler, foodlicenseImage);// 上传图片，
					break;
				case RESULT_SELECTADDRESS:
					String address = data.getStringExtra("address");
					// Without an areaId extra the default -1 is used, giving the string "-1"; any
					// other long becomes its decimal text.
					areaId = data.getLongExtra("areaId", -1) + "";
					et_shop_address.setText(address);
					break;
			}
		}

	}

	/**
	 * Created along with the activity on its thread, so replies are handled here and may touch
	 * views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// registration results
				case HttpConstant.URL_SHOP_REGIST:
				// Both kinds of registration reply carry a LoginEntity. Its message is shown
				// either way, and the screen closes only on success.
				case HttpConstant.URL_REGIST:
					LoginEntity entity = (LoginEntity) msg.obj;
					if (entity != null) {
						showToastShort(entity.getMsg());
						if (entity.isSuccess()) finish();
					}
					break;
				// verification code sent
				case HttpConstant.URL_SEND_CODE:
					BaseEntity baseEntry = (BaseEntity) msg.obj;
					// Only a successful send starts the countdown; a failure just shows the
					// server's message and leaves the send button visible.
					AppUtils.showToast(context, baseEntry.getMsg());
					if (baseEntry.isSuccess()) {
						sendCodeLocal();
					}
					break;
				// image upload result
				case HttpConstant.URL_UPLOAD_IMAGE:
					// Unlike the other replies, the upload reply arrives as a raw String and is
					// parsed here into a LoadImageEntry.
					LoadImageEntry uploadResult = (LoadImageEntry) new LoadImageEntry().getResult((String) msg.obj);
					if (uploadResult.isSuccess()) {
						// The returned URL goes to the field for the image type picked last; a
						// failed upload leaves any earlier URL in place.
						switch (loadImageType) {
							case RESULT_IDENTIMAGE_1:
								identImage_1 = uploadResult.getUrl();
								break;
							case RESULT_IDENTIMAGE_2:
								identImage_2 = uploadResult.getUrl();
								break;
							case RESULT_BUSINESSLICENSEIMAGE:
								businessLicenseImage = uploadResult.getUrl();
								break;
							case RESULT_FOODLICENSEIMAGE:
								foodLicenseImage = uploadResult.getUrl();
								break;
						}
					}
					break;
			}
		}
	};

	/**
	 * Inner class, so its callbacks can reach this activity's send button and countdown views.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_count_down.setVisibility(View.GONE);
			tv_send_code.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left by integer division, so 59500 ms remaining displays as 59
			// inside the resend label.
			StringBuffer buffer = new StringBuffer();
			buffer.append("重新发送").append("(").append(millisUntilFinished / 1000).append(")");
			tv_count_down.setText(buffer.toString());
		}
	}

	/**
	 * Sends the account data together with the device's Android ID, phone name, OS and
	 * MyConstants.cid, plus a sign computed by AppUtils.getSign from the username and password.
	 */
	private void regist(String username, String verifCode, String inviter, String enPassword) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.regist(username, verifCode, inviter, AppManagerUtils.getAndroidId(context),
				AppManagerUtils.getPhoneName(), AppManagerUtils.getPhoneOs(), MyConstants.cid,
				enPassword, AppUtils.getSign(username, enPassword));
	}

	/**
	 * Sends the shop registration only when every text field has a value, the ID number is well
	 * formed and the four image URLs have been returned by finished uploads. Otherwise one toast
	 * names the first missing or invalid item. The phone, code and password fields are refreshed
	 * here, just as canRegist does.
	 */
	private void shopRegist(String inviter, String shopName, String contactName, String contactTel,
			String shopAddress, String ident, String businessLicense, String foodLicense) {
		phone = et_register_number.getText().toString();
		code = et_code.getText().toString();
		passwd = et_register_password.getText().toString();
		rePasswd = et_register_ensure_password.getText().toString();
		// The request goes out only when every check passes at once. The else-if chain below just
		// picks which single toast to show, and it checks in a different order from this
		// condition.
		if (StringUtil.isHandset(phone) && !StringUtil.isNull(code) && !StringUtil.isNull(shopName)
				&& !StringUtil.isNull(contactName) && StringUtil.isHandset(contactTel)
				&& !StringUtil.isNull(areaId) && !StringUtil.isNull(shopAddress) && StringUtil.isIdentityCard(ident)
				&& !StringUtil.isNull(businessLicense) && !StringUtil.isNull(foodLicense)
				&& !StringUtil.isNull(identImage_1) && !StringUtil.isNull(businessLicenseImage)
				&& !StringUtil.isNull(foodLicenseImage) && !StringUtil.isNull(identImage_2)
				&& StringUtil.isPassword(passwd) && StringUtil.isPassword(rePasswd)
				&& rePasswd.equals(passwd)) {
			HttpResult httpResult = new HttpResult(context, handler, "加载中...");
			// The shop fields and the four image URLs follow the same account data that regist
			// sends, with areaId and the second ID image placed last.
			httpResult.shopRegist(phone, code, inviter, AppManagerUtils.getAndroidId(context),
					AppManagerUtils.getPhoneName(), AppManagerUtils.getPhoneOs(), MyConstants.cid,
					passwd, AppUtils.getSign(phone, passwd), shopName, contactName, contactTel,
					shopAddress, ident, businessLicense, foodLicense, identImage_1,
					businessLicenseImage, foodLicenseImage ,areaId,identImage_2);
		} else if (StringUtil.isNull(phone)) {
			showToastShort("请输入手机号");
		} else if (!StringUtil.isHandset(phone)) {
			showToastShort("请输入正确的手机号");
		} else if (StringUtil.isNull(code)) {
			showToastShort("请输入验证码");
		} else if (StringUtil.isNull(shopName)) {
			showToastShort("请输入店铺名称");
		} else if (StringUtil.isNull(contactName)) {
			showToastShort("请输入联系人");
		} else if (StringUtil.isNull(contactTel)) {
			showToastShort("请输入联系电话");
		} else if (!StringUtil.isHandset(contactTel)) {
			showToastShort("联系电话格式不正确");
		} else if (StringUtil.isNull(areaId)) {
			showToastShort("请选择门店地址");
		} else if (StringUtil.isNull(shopAddress)) {
			showToastShort("请输入详细地址");
		} else if (StringUtil.isNull(ident)) {
			showToastShort("请输入身份证号");
		} else if (!StringUtil.isIdentityCard(ident)) {
			showToastShort("身份证号格式错误");
		} else if (StringUtil.isNull(identImage_1)||StringUtil.isNull(identImage_2)) {
			showToastShort("请上传身份证正反面照片");
		} else if (StringUtil.isNull(businessLicense)) {
			showToastShort("请输入营业执照证件号");
		} else if (StringUtil.isNull(businessLicenseImage)) {
			showToastShort("请上传营业执照证件照片");
		} else if (StringUtil.isNull(foodLicense)) {
			showToastShort("请输入食品流通许可证证件号");
		} else if (StringUtil.isNull(foodLicenseImage)) {
			showToastShort("请上传食品流通许可证证件照片");
		} else if (StringUtil.isNull(passwd)) {
			showToastShort("请输入密码");
		} else if (!StringUtil.isPassword(passwd)) {
			showToastShort("密码格式为6-20位数字、字符、下划线");
		} else if (StringUtil.isNull(rePasswd)) {
			showToastShort("请输入确认密码");
		} else if (!StringUtil.isPassword(rePasswd)) {
			showToastShort("密码格式为6-20位数字、字符、下划线");
		} else if (!rePasswd.equals(passwd)) {
			showToastShort("两次输入的密码不一致");
		}

	}

	/**
	 * The request type "register" is sent with the phone number; the reply comes back to the
	 * handler as URL_SEND_CODE.
	 */
	private void sendCode(String phone) {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.sendCode(phone, "register");
	}

}
