// Stand-in for the third-party share platform name constant.
package cn.sharesdk.tencent.qzone;

public final class QZone {
	public static final String NAME = "QZone";
}
