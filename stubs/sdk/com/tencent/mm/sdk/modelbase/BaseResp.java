// Stand-in for the third-party WeChat response base: error code of an answer from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
