// Stand-in for the third-party push client: there is no push host, so initialize() only keeps the
// context and a client id (a UUID saved once per install) and hands that id to the app as the push
// host would; deliverPayload/deliverClientId send the broadcast "com.igexin.sdk.action.<package>"
// the way the push host would, so a push can be tried.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private Context context;
	private String clientId;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
		this.clientId = clientId(context);
		deliverClientId(context);
	}

	public void deliverPayload(Context context, byte[] payload) {
		Intent intent = action(context, PushConsts.GET_MSG_DATA);
		intent.putExtra("payload", payload);
		context.sendBroadcast(intent);
	}

	public void deliverClientId(Context context) {
		Intent intent = action(context, PushConsts.GET_CLIENTID);
		intent.putExtra("clientid", clientId(context));
		context.sendBroadcast(intent);
	}

	private static Intent action(Context context, int action) {
		Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", action);
		return intent;
	}

	private static String clientId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String id = sp.getString("clientid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", id).apply();
		}
		return id;
	}
}
