/*
 * Reacts to push SDK broadcasts according to the action code in their extras. A message payload is
 * stored as text in shared preferences and then announced with a "push_active" broadcast. A client
 * id is kept in a static field. Broadcasts without extras, or with other action codes, are
 * ignored.
 */
package com.zenralix.awuyoupin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.OprationSp;

/**
 * 个推消息接收：保存clientid，透传消息存入"revierData"后通知MainActivity处理
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		switch (bundle.getInt("action")) {
		case PushConsts.GET_MSG_DATA:// 透传消息
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				OprationSp.saveData(context, "revierData", new String(payload));
				context.sendBroadcast(new Intent("push_active"));
			}
			break;
		case PushConsts.GET_CLIENTID:// 登录、注册时上传的clientid
			MyConstants.cid = bundle.getString("clientid");
			break;
		default:
			break;
		}
	}
}
