// Stand-in for the third-party one-step share: keeps the share content; no share host can be
// reached here, so show() answers the callback's onError(platform, ACTION_SHARE, "... not installed")
// on the main looper (the callback may be set after show()).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	String title, titleUrl, text, imageUrl, imagePath, url, comment, site, siteUrl, platform;
	boolean silent, dialogMode, disableSSO;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * No share menu opens here, unlike ShareSDK, which shows its platform list.
	 */
	public void show(Context context) {
		final String name = platform;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(new Platform() {
						@Override
						public String getName() {
							return name;
						}
					}, Platform.ACTION_SHARE, new Throwable(name + " is not installed"));
				}
			}
		});
	}
}
