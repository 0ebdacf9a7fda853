// Stand-in for the third-party QQ callback: result of login and user-info requests.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
