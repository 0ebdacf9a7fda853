/*
 * Presents a share sheet whose four icons each send the same promotional text and link to one
 * platform (QQ, QZone, WeChat or WeChat Moments) through ShareSDK's OnekeyShare. The screen closes
 * right after the share starts. Tapping the empty backdrop or the delete label just closes it
 * without sharing. showOnekeyshare builds the share request, attaches a local picture when one
 * exists on storage, and registers the activity as the result listener.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ab.view.ioc.AbIocView;

import java.io.File;
import java.util.HashMap;

/**
 * 描述: 分享界面
 */
public class ShareActivity extends BaseActivity implements PlatformActionListener{

	@AbIocView(click= "onClick",id=R.id.view_eumty)
	private View view_eumty;
	@AbIocView(click= "onClick",id=R.id.tv_detail_delete)
	private TextView tv_detail_delete;
	@AbIocView(click= "onClick",id=R.id.iv_share_friend)
	private ImageView iv_share_friend;
	@AbIocView(click= "onClick",id=R.id.iv_share_weichat)
	private ImageView iv_share_weichat;
	@AbIocView(click= "onClick",id=R.id.iv_share_qq)
	private ImageView iv_share_qq;
	@AbIocView(click= "onClick",id=R.id.iv_share_qq_show)
	private ImageView iv_share_qq_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_share);
	}

	@Override
	protected void init() {
		
	}

	@Override
	public void onClick(View v) {
		// Every share branch passes silent as false and then calls finish, so the sheet closes as
		// soon as the share is started.
		switch (v.getId()) {
		case R.id.view_eumty:
			finish();
			break;
		case R.id.tv_detail_delete:
			finish();
			break;
		case R.id.iv_share_qq:
			showOnekeyshare("阿喔优品：  宗旨是给用户提供最优质的商品、最低的价格，最完善的服务，让妈妈们买的放心，宝宝们用的安心",
					"http://www.shop.example/notice/content/6.html",context,QQ.NAME,false);
			finish();
			break;
		case R.id.iv_share_qq_show:
			showOnekeyshare("阿喔优品：  宗旨是给用户提供最优质的商品、最低的价格，最完善的服务，让妈妈们买的放心，宝宝们用的安心",
					"http://www.shop.example/notice/content/6.html",context,QZone.NAME,false);
			finish();
			break;
		case R.id.iv_share_weichat:
			showOnekeyshare("阿喔优品：  宗旨是给用户提供最优质的商品、最低的价格，最完善的服务，让妈妈们买的放心，宝宝们用的安心",
					"http://www.shop.example/notice/content/6.html",context,Wechat.NAME,false);
			finish();
			break;
		case R.id.iv_share_friend:
			showOnekeyshare("阿喔优品：  宗旨是给用户提供最优质的商品、最低的价格，最完善的服务，让妈妈们买的放心，宝宝们用的安心",
					"http://www.shop.example/notice/content/6.html",context,WechatMoments.NAME,false);
			finish();
			break;
		default:
			break;
		}
	}
	 //分享
	 @SuppressLint("SdCardPath")
	public void showOnekeyshare(String content,String url,Context context,String platform, boolean silent) {
		 // A new OnekeyShare is built on each call, so no settings carry over from one share to
		 // the next.
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize();
		 // Runs the share UI in dialog mode, with single sign-on switched off for authorization
		 // just above.
		 oks.setDialogMode();
		 // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间  使用
		 oks.setTitle("推荐一款母婴的应用");
		 // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		 oks.setTitleUrl(url);
		 // text是分享文本，所有平台都需要这个字段
		 oks.setText(content);
		 //本地图片存在时分享本地图片，否则图片地址为空
		 File file = new File("/sdcard/DCIM/awuyp.jpg");
		 // When the picture file is missing, an empty image URL is set, so no local picture is
		 // attached to the share.
		 if (!file.exists()) {
		 	oks.setImageUrl("");
		 }else{
		 	oks.setImagePath("/sdcard/DCIM/awuyp.jpg");
		 }
		 // url仅在微信（包括好友和朋友圈）中使用
		 oks.setUrl(url);
		 // comment是我对这条分享的评论，仅在人人网和QQ空间使用
		 oks.setComment(content);
		 // site是分享此内容的网站名称，仅在QQ空间使用
		 oks.setSite(context.getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址，仅在QQ空间使用
		 oks.setSiteUrl("http://sharesdk.cn");
		 oks.setSilent(silent);
		 // Callers in this class always pass one of the four platform names, so setPlatform always
		 // runs for them; a null platform just leaves the target unset.
		 if (platform != null) {
		 oks.setPlatform(platform);
		 }
		// 启动分享GUI
		 oks.show(context);
		 // Registers this activity as the PlatformActionListener, so cancel, complete and error
		 // results arrive in the three methods below.
		 oks.setCallback(this);
	 }

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

	}
}
