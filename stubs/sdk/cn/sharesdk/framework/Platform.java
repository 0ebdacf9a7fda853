// Stand-in for the third-party share platform: names the platform a share callback is about.
package cn.sharesdk.framework;

public abstract class Platform {
	public static final int ACTION_SHARE = 9;

	public abstract String getName();
}
