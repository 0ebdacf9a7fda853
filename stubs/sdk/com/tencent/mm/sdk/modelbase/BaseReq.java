// Stand-in for the third-party WeChat request base: common type of what IWXAPI.sendReq accepts.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
