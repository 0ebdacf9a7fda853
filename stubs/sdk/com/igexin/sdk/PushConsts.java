// Stand-in for the third-party push constants: values of the "action" extra in a push broadcast.
package com.igexin.sdk;

public class PushConsts {
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;
}
