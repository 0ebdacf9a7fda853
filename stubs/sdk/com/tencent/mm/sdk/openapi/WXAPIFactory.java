// Stand-in for the third-party WeChat API factory: WeChat is installed and signed in to the device's account
// (sdkstub.DeviceAccount). sendReq of a SendAuth.Req starts the app's .wxapi.WXEntryActivity, as WeChat does,
// with the extras SendAuth.Resp reads: errCode 0, a new sign-in code and the request's state. Any other request
// (a PayReq) is refused.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import sdkstub.DeviceAccount;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				// Always true here, unlike WeChat's SDK, which checks the device for WeChat.
				return true;
			}

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof SendAuth.Req)) {
					return false;
				}
				String app = context.getPackageName();
				context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("_wxapi_baseresp_errcode", 0)
						.putExtra("_wxapi_sendauth_resp_token", DeviceAccount.code(context))
						.putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state));
				return true;
			}
		};
	}
}
