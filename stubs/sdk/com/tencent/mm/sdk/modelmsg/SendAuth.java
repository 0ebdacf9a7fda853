// Stand-in for the third-party WeChat sign-in messages: Req carries scope and state, Resp reads
// error code, auth code and state from the extras WeChat would send back (missing extras read as
// errCode -1, a general error).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;

		public Resp(Bundle bundle) {
			errCode = -1;
			if (bundle != null) {
				errCode = bundle.getInt("_wxapi_baseresp_errcode", -1);
				code = bundle.getString("_wxapi_sendauth_resp_token");
				state = bundle.getString("_wxapi_sendauth_resp_state");
			}
		}
	}
}
