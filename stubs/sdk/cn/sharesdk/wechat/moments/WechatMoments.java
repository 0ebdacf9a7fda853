// Stand-in for the third-party share platform name constant.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
	public static final String NAME = "WechatMoments";
}
