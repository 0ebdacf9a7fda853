// Stand-in for the third-party share platform name constant.
package cn.sharesdk.tencent.qq;

public final class QQ {
	public static final String NAME = "QQ";
}
