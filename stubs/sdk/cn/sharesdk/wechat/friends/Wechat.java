// Stand-in for the third-party share platform name constant.
package cn.sharesdk.wechat.friends;

public final class Wechat {
	public static final String NAME = "Wechat";
}
